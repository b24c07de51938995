/*
 * Checks the menu's rank buttons and its one-off label and dialog, each test on a fresh
 * GameHarness, by setting preferences or MenuScreen's static flags and showing the menu again.
 */
package com.calderix.play;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calderix.App;
import com.calderix.GameHarness;
import com.calderix.game.board.GameConfig;
import com.calderix.scene.Assets;
import org.junit.Test;

import static org.junit.Assert.*;

public class MenuScreenTest {

    @Test
    public void unlockedRanksAndTheNextOneInRed() {
        GameHarness game = new GameHarness().start();
        // With unlock at 2 the menu lists ranks 0 to 2 instead of Start, and only rank 2 uses the
        // btn_red region.
        game.prefs().putInteger("unlock", 2).flush();
        game.menu();
        assertNull(game.button("Start"));
        assertNull(game.button(GameConfig.rankNames[3]));
        for (int i = 0; i <= 2; i++) {
            TextButton button = game.button(GameConfig.rankNames[i]);
            boolean red = ((TextureRegionDrawable) button.getStyle().up).getRegion() == Assets.getAtlas("common.atlas").findRegion("btn_red");
            assertEquals("rank " + i + " red", i == 2, red);
        }
    }

    @Test
    public void newRankLabelShowsOnce() {
        GameHarness game = new GameHarness().start();
        MenuScreen.showNewRank = true;
        game.menu();
        assertNotNull(game.label(App.Strings.get("newrank")));
        // The first showing consumes the flag, so the second showing has no label.
        game.menu();
        assertNull(game.label(App.Strings.get("newrank")));
    }

    @Test
    public void ratingDialogButtonsLogOpenTheStoreAndClose() {
        GameHarness game = new GameHarness().start();
        // Each case pairs a rating button's string key with the event it must log; only 5star also
        // opens the store page.
        String[][] cases = {{"5star", "logEvent Rating_5"}, {"1star", "logEvent Rating_1"}, {"later", "logEvent Rating_Later"}};
        for (String[] c : cases) {
            MenuScreen.showRatingDialog = true;
            game.menu();
            // Events from showing the menu are cleared, so only the click's calls are checked.
            game.events.clear();
            game.click(game.button(App.Strings.get(c[0])));
            game.seconds(0.7f);
            assertTrue(c[0] + " " + game.events, game.events.contains(c[1]));
            assertEquals(c[0].equals("5star"), game.events.contains("openStorePage"));
            // The dialog closes after any of its buttons.
            assertNull(game.button(App.Strings.get(c[0])));
        }
    }
}
