/*
 * Plays the game through a GameHarness by clicking actors and advancing frames or seconds. Most
 * tests first write a saved, unfinished level into the preferences, then resume it from the menu.
 * The test then reads the result from two places: the BoardModel singleton for tiles and score,
 * and the scene for card, image and label actors. Helpers look up the card for a tile by identity
 * and check which atlas region a visible image shows. JUnit builds a new instance for each test,
 * so each test starts its own harness.
 */
package com.calderix.play;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.calderix.GameHarness;
import com.calderix.board.BoardModel;
import com.calderix.board.Tile;
import com.calderix.game.board.CardView;
import com.calderix.game.board.GameConfig;
import com.calderix.levels.LevelData;
import com.calderix.scene.ClipDrawable;
import com.calderix.ui.widget.LevelNode;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntBinaryOperator;

import static org.junit.Assert.*;

/** Plays levels from the menu through clicks, as a player would. */
public class PlayLevelTest {
    GameHarness game = new GameHarness().start();

    @Test
    public void introThenBoardDropsInAndTheHudRuns() {
        game.click(game.button("Start"));
        assertNotNull(game.label("LEVEL 1/4 (" + GameConfig.rankNames[0] + ")"));
        assertNotNull(image("ready"));
        // The "ready" image shows for about 0.6 seconds and is then replaced by "go".
        game.seconds(0.6f);
        assertNull(image("ready"));
        assertNotNull(image("go"));
        game.seconds(0.5f);
        assertNull(game.label("LEVEL 1/"));
        // The first level of slot 0 is six by six (see resumeLonePair), so all 36 cells are filled
        // and each tile has a card.
        assertEquals(36, all().size());
        all().forEach(tile -> assertNotNull(card(tile)));
        CardView card = card(BoardModel.getInstance().getTile(0, 0));
        game.click(card);
        // A click while cards are still dropping in does not pick; after another 1.1 seconds the
        // same click does.
        assertFalse(has(card, "tile_pick")); // still dropping in
        game.seconds(1.1f);
        game.click(card);
        assertTrue(has(card, "tile_pick"));
        assertNotNull(game.label("SCORE: 0"));
        assertNotNull(game.label("LV 1/4"));
        assertNotNull(game.find(Button.class, b -> "btn_pause".equals(region(b.getStyle().up))));
        assertEquals(2, game.find(LevelNode.class, n -> has(n, "btn_hint")).count);
        assertEquals(1, game.find(LevelNode.class, n -> has(n, "btn_random")).count);
        // The first ClipDrawable found is taken as the time bar; the test expects its width to
        // shrink as time runs.
        ClipDrawable bar = game.find(ClipDrawable.class, c -> true);
        float width = bar.getWidth();
        game.seconds(3);
        assertTrue(bar.getWidth() < width);
    }

    @Test
    public void matchingAPairRemovesItScoresAndCombos() {
        // With every cell filled and each column pair sharing a value, findHint always has a pair
        // to offer.
        resumeFull(0, 0);
        Tile[] pair = match();
        BoardModel board = BoardModel.getInstance();
        assertNull(board.getTile(pair[0].getRow(), pair[0].getCol()));
        assertNull(board.getTile(pair[1].getRow(), pair[1].getCol()));
        assertNotNull(game.find(Actor.class, a -> a.getClass().getPackage().getName().endsWith(".laser")));
        // "SCORE: " is seven characters, so substring(7) is the number; right after a match it
        // sits strictly between 0 and 50 because the shown score counts up.
        int shown = Integer.parseInt(game.label("SCORE: ").getText().toString().substring(7));
        assertTrue(shown > 0 && shown < 50); // counting up
        // After 0.7 seconds the cards have shrunk, faded and gone back to the pool, and the shown
        // score has reached the model's 50.
        game.seconds(0.7f);
        assertNull(card(pair[0]));
        assertNull(card(pair[1]));
        assertEquals(50, BoardModel.getCurrentScore(0));
        assertNotNull(game.label("SCORE: 50"));
        match();
        assertNotNull(game.label("COMBO 2(+ 50"));
        match();
        // The first two matches score 50 each and the third scores 100, for a total of 200.
        assertEquals(50 + 50 + 100, BoardModel.getCurrentScore(0));
    }

    @Test
    public void aSecondPickThatDoesNotMatchBecomesThePick() {
        resumeLonePair();
        BoardModel board = BoardModel.getInstance();
        // The 1s at (2,2) and (3,3) have no path: the 2s at (2,3) and (3,2) block every route of
        // at most three segments. A matching value alone therefore does not remove them.
        CardView zero = card(board.getTile(0, 0)), one = card(board.getTile(2, 2)), farOne = card(board.getTile(3, 3));
        game.click(zero);
        game.click(one);
        assertFalse(has(zero, "tile_pick"));
        assertTrue(has(one, "tile_pick"));
        game.click(farOne);
        assertFalse(has(one, "tile_pick"));
        assertTrue(has(farOne, "tile_pick"));
        // No pair was removed, so all six tiles and their cards remain.
        assertEquals(6, all().size());
        all().forEach(tile -> assertNotNull(card(tile)));
    }

    @Test
    public void whenNoPairIsLeftTheBoardReshuffles() {
        resumeLonePair();
        BoardModel board = BoardModel.getInstance();
        game.click(card(board.getTile(0, 0)));
        game.click(card(board.getTile(0, 1)));
        // Matching the two 0s leaves only the 1s and 2s, which have no path between them. The test
        // expects findHint to return a pair right away, because the board has been reshuffled.
        assertEquals(2, board.findHint().size);
        game.frames(1);
        // One frame later each card's image must show its tile's value, which may have changed in
        // the shuffle.
        for (Tile tile : all())
            assertTrue(has(card(tile), "ani" + tile.getValue()));
    }

    @Test
    public void aShuffleTakesTheHintFramesOff() {
        resumeLonePair();
        game.click(game.find(LevelNode.class, n -> has(n, "btn_hint")));
        // After the shuffle only the two 0s form a joinable pair, so the hint frames exactly two
        // cards.
        assertEquals(2, all().stream().filter(t -> has(card(t), "tile_hint")).count());
        game.click(game.find(LevelNode.class, n -> has(n, "btn_random")));
        game.frames(1);
        // refreshImage hides the hint frame, so after the shuffle no card shows one.
        assertEquals(0, all().stream().filter(t -> has(card(t), "tile_hint")).count());
    }

    @Test
    public void tilesSlideAsEachKindOfLevelSays() {
        Set<String> kinds = new HashSet<>();
        for (int slot = 0; slot < 5; slot++)
            for (int level = 0; level < LevelData.getLevelCount(slot); level++) {
                LevelData data = LevelData.getLevel(level, slot);
                // kinds.add returns false for a direction/anchor pair already tested, so only the
                // first level of each kind is played; direction 0 does not slide.
                if (data.sliceDirection == 0 || !kinds.add(data.sliceDirection + "/" + data.sliceAnchor))
                    continue;
                resumeFull(slot, level);
                BoardModel board = BoardModel.getInstance();
                Tile[][] before = grid();
                // Row 2, columns 2 and 3: inside the first part of its row and of its columns, with tiles on both sides.
                Tile[] gone = {board.getTile(2, 2), board.getTile(2, 3)};
                // In resumeFull, columns 2 and 3 share a value and the two tiles are neighbours,
                // so these two clicks match them.
                game.click(card(gone[0]));
                game.click(card(gone[1]));
                // A result above zero means the removal made at least one tile change cell.
                assertTrue("kind " + data.sliceDirection + "/" + data.sliceAnchor, checkSlide(before, gone, data) > 0);
                game.seconds(0.5f);
                for (Tile tile : all()) {
                    // Cells are 55 wide and 66 high, with row 0 at y 0; after 0.5 seconds every
                    // card must sit at its tile's new cell.
                    assertEquals(tile.getCol() * 55f, card(tile).getX(), 0.01f);
                    assertEquals(tile.getRow() * 66f, card(tile).getY(), 0.01f);
                }
            }
        // Two slide directions times three anchors make six kinds. The test expects the five slots
        // together to contain all six.
        assertEquals(6, kinds.size());
    }

    /** Each line of each part holds its kept tiles in order, packed at the part's anchor end. */
    private int checkSlide(Tile[][] before, Tile[] gone, LevelData d) {
        BoardModel b = BoardModel.getInstance();
        boolean vertical = d.sliceDirection == 1;
        int lines = vertical ? b.getCols() : b.getRows(), len = vertical ? b.getRows() : b.getCols(), moved = 0;
        for (int line = 0; line < lines; line++)
            for (int p = 0; p < d.nPartition; p++) {
                // The part bounds use the same integer division as SlideRule.prepare. For example,
                // len 6 in 4 parts gives 0-1, 1-3, 3-4 and 4-6.
                int s = p * len / d.nPartition, e = (p + 1) * len / d.nPartition;
                boolean high = d.sliceAnchor == 1 || (d.sliceAnchor == 2 && p % 2 == 0);
                List<Tile> kept = new ArrayList<>();
                for (int i = s; i < e; i++) {
                    Tile t = vertical ? before[i][line] : before[line][i];
                    if (t != null && t != gone[0] && t != gone[1]) kept.add(t);
                }
                // Example: s 0, e 4, anchored high, kept A,B,C from cells 0,1,3. Then first is 1,
                // so cells 1,2,3 must hold A,B,C and cell 0 must be empty. A and B changed cell,
                // so moved grows by 2.
                int first = high ? e - kept.size() : s;
                for (int i = s; i < e; i++) {
                    Tile want = i >= first && i < first + kept.size() ? kept.get(i - first) : null;
                    assertSame(want, vertical ? b.getTile(i, line) : b.getTile(line, i));
                    if (want != null && (vertical ? before[i][line] : before[line][i]) != want) moved++;
                }
            }
        return moved;
    }

    @Test
    public void aSavedGameGoesOnWhenTheLevelSettingHasFewerLevels() {
        save(0, 1, true);
        // The remote level list for slot 0 now holds a single level, fewer than the saved progress
        // assumes.
        game.remote.put("leveldata_0", "[{\"row\":2,\"col\":4,\"numPair\":2,\"time\":100,\"nPartition\":1,\"sliceDirection\":0,\"sliceAnchor\":0}]");
        openSaved(0);
        // The completed level 1 moves on to index 2, shown as "LV 3/4", so the game keeps the
        // count of four levels.
        assertEquals(2, BoardModel.getInstance().getLevel());
        assertNotNull(game.label("LV 3/4"));
    }

    /** Resumes a saved first level: one pair of 0s, and 1s and 2s crosswise that no path joins. */
    private void resumeLonePair() {
        String[] rows = {"00....", "......", "..12..", "..21..", "......", "......"};
        // '.' becomes -1 (empty) and each digit becomes its value.
        resume(0, 0, (r, c) -> rows[r].charAt(c) == '.' ? -1 : rows[r].charAt(c) - '0');
    }

    /** Resumes the slot's saved, unfinished level with every cell filled; each even column pairs with the next. */
    private void resumeFull(int slot, int level) {
        LevelData d = LevelData.getLevel(level, slot);
        // The expression is (r * col) / 2 + c / 2 taken modulo numPair. With col 6, row 0 gives
        // 0,0,1,1,2,2 and row 1 starts at 3. Each even column therefore pairs with its right
        // neighbour.
        resume(slot, level, (r, c) -> (r * d.col / 2 + c / 2) % d.numPair);
    }

    /** Saves the slot's level unfinished with the cell values given (-1 empty), then resumes it from the menu. */
    private void resume(int slot, int level, IntBinaryOperator value) {
        LevelData d = LevelData.getLevel(level, slot);
        Preferences p = save(slot, level, false);
        for (int r = 0; r < d.row; r++)
            for (int c = 0; c < d.col; c++)
                p.putInteger("ani_" + slot + "_" + r + "_" + c, value.applyAsInt(r, c));
        p.flush();
        openSaved(slot);
    }

    private Preferences save(int slot, int level, boolean completed) {
        LevelData d = LevelData.getLevel(level, slot);
        Preferences p = game.prefs();
        p.putInteger("unlock", 1).putBoolean("isResume_" + slot, true).putInteger("level_" + slot, level);
        p.putInteger("row_" + slot, d.row).putInteger("col_" + slot, d.col).putInteger("numPair_" + slot, d.numPair);
        p.putFloat("timeLeft_" + slot, 100).putBoolean("isCompleted_" + slot, completed).flush();
        return p;
    }

    private void openSaved(int slot) {
        game.menu();
        game.click(game.button(GameConfig.rankNames[slot]));
        game.click(game.button("Resume"));
        // Three seconds covers the ready/go intro and the drop-in, so the cards take clicks
        // afterwards.
        game.seconds(3);
    }

    /** Clicks the first pair findHint gives. */
    private Tile[] match() {
        Array<Tile> hint = BoardModel.getInstance().findHint();
        Tile[] pair = {hint.get(0), hint.get(1)};
        game.click(card(pair[0]));
        game.click(card(pair[1]));
        return pair;
    }

    private Tile[][] grid() {
        BoardModel b = BoardModel.getInstance();
        // This copies the references into a new array, so it keeps the layout from before a move
        // while the board's own cells change.
        Tile[][] g = new Tile[b.getRows()][b.getCols()];
        for (int r = 0; r < g.length; r++)
            for (int c = 0; c < g[r].length; c++)
                g[r][c] = b.getTile(r, c);
        return g;
    }

    private List<Tile> all() {
        List<Tile> out = new ArrayList<>();
        for (Tile[] row : grid()) for (Tile t : row) if (t != null) out.add(t);
        return out;
    }

    private CardView card(Tile tile) {
        // The search is by identity; the tests expect null once a tile's card has left the stage.
        return game.find(CardView.class, c -> c.getTile() == tile);
    }

    /** A visible image under the group shows the named region. */
    private boolean has(Group group, String name) {
        for (Actor a : group.getChildren())
            if (a.isVisible() && (a instanceof Image && name.equals(region(((Image) a).getDrawable())) || a instanceof Group && has((Group) a, name)))
                return true;
        return false;
    }

    private Image image(String name) {
        return game.find(Image.class, i -> name.equals(region(i.getDrawable())));
    }

    private static String region(Object drawable) {
        // Only atlas regions have a name; any other drawable gives null, which never equals a
        // name.
        return drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() instanceof AtlasRegion
                ? ((AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name : null;
    }
}
