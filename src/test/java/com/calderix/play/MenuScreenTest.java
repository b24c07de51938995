package com.calderix.play;

import com.calderix.GameHarness;
import com.calderix.board.BoardModel;
import com.calderix.game.board.GameConfig;
import org.junit.Test;

import static org.junit.Assert.*;

public class MenuScreenTest {

    @Test
    public void beginButtonOpensTheGameScreenForTheFirstRank() {
        GameHarness game = new GameHarness().start();
        assertNull(game.button(GameConfig.rankNames[0]));
        game.click(game.button("Start"));
        assertEquals(0, BoardModel.currentSlot);
        assertNotNull(game.label("LEVEL 1/4 (" + GameConfig.rankNames[0] + ")"));
    }
}
