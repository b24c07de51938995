/*
 * Plays the game screen end to end through GameHarness, clicking the buttons and cards a player
 * would and waiting in frames for dialogs to open and close. Helpers find widgets by type, text or
 * layout position. They match pairs chosen by the board's own hint search and read the board,
 * score and counters straight from BoardModel and the saved preferences. Each test starts a fresh
 * harness, so preferences begin empty, and remote settings mostly go into game.remote before
 * start.
 */
package com.calderix.play;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.calderix.GameHarness;
import com.calderix.board.BoardModel;
import com.calderix.board.Tile;
import com.calderix.game.board.CardView;
import com.calderix.game.board.GameConfig;
import com.calderix.scene.ClipDrawable;
import com.calderix.screen.menu.dialog.*;
import com.calderix.server.ScoreServer;
import com.calderix.ui.widget.CountdownBar;
import com.calderix.ui.widget.LevelNode;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The play screen's flows besides matching, played through the menu, the HUD and the dialogs. */
public class GameFlowTest {
    /** Four small levels (2 x 4 tiles) for a rank, through the game's own "leveldata_" setting. */
    private static final String SMALL_RANK = "[" + String.join(",", java.util.Collections.nCopies(4,
            "{\"row\":2,\"col\":4,\"numPair\":2,\"time\":100,\"nPartition\":1,\"sliceDirection\":0,\"sliceAnchor\":0}")) + "]";

    /**
     * A new harness per test; each test calls start itself, after setting any remote values it
     * needs.
     */
    private final GameHarness game = new GameHarness();

    private BoardModel board() { return BoardModel.getInstance(); }
    private <T extends Actor> T shown(Class<T> type) { return game.find(type, a -> true); }
    /**
     * The hint and shuffle buttons are told apart only by their y position in the HUD, 66 and 136.
     */
    private LevelNode hintButton() { return game.find(LevelNode.class, n -> n.getY() == 66f); }
    private LevelNode shuffleButton() { return game.find(LevelNode.class, n -> n.getY() == 136f); }
    private Label text(String exact) { return game.find(Label.class, l -> l.getText().toString().equals(exact)); }

    private long loseScore() {
        // The lose panel's score label sits two levels below the LoseDialog; substring(7) drops
        // the seven characters of "SCORE: ".
        Label l = game.find(Label.class, x -> x.getParent().getParent() instanceof LoseDialog && x.getText().toString().startsWith("SCORE: "));
        return Long.parseLong(l.getText().toString().substring(7));
    }
    /**
     * The pause button is the first visible Button that is not a TextButton.
     */
    private Button pauseButton() { return game.find(Button.class, b -> !(b instanceof TextButton)); }
    private CardView card(Tile t) { return game.find(CardView.class, c -> c.getTile() == t); }
    /**
     * A card's children are its image (0), pick frame (1) and hint frame (2); these helpers read
     * the frames' visibility.
     */
    private boolean hintFrame(CardView c) { return c.getChildren().get(2).isVisible(); }
    private boolean pickFrame(CardView c) { return c.getChildren().get(1).isVisible(); }

    /** Picks a rank in the menu and waits through the intro until the board takes touches. */
    private void play(String rankButton) {
        game.click(game.button(rankButton));
        // 2.5 s is 75 frames, long enough for the intro before the cards take touches.
        game.seconds(2.5f);
    }

    /** Clicks a dialog's button once its opening has played, then waits for its closing. */
    private void press(String text) {
        // 21 frames for the dialog to open before its button is clicked, then 45 for it to close.
        game.seconds(0.7f);
        game.click(game.button(text));
        game.seconds(1.5f);
    }

    private void matchPair() {
        // findHint supplies a pair the board can connect, so the two clicks make a match.
        Array<Tile> pair = board().findHint();
        game.click(card(pair.get(0)));
        game.click(card(pair.get(1)));
        // Half a second, 15 frames, for the pair's removal to play out.
        game.seconds(0.5f);
    }

    private List<Integer> values() {
        // Row by row, with -1 for an empty cell; the pause test compares this order with the saved
        // ani_0_row_col keys.
        List<Integer> out = new ArrayList<>();
        for (int r = 0; r < board().getRows(); r++)
            for (int c = 0; c < board().getCols(); c++)
                out.add(board().getTile(r, c) == null ? -1 : board().getTile(r, c).getValue());
        return out;
    }

    private long score() { return BoardModel.getCurrentScore(BoardModel.currentSlot); }

    private void waitFor(Class<? extends Actor> type) {
        // Gives up after 300 frames, ten seconds of game time, and fails naming the missing type.
        for (int i = 0; i < 300 && shown(type) == null; i++) game.frames(1);
        assertNotNull(type.getSimpleName(), shown(type));
    }

    /** Clears each level of the rank (SMALL_RANK) and takes the win panel's button to the next. */
    private void finishRank() {
        // SMALL_RANK has four levels of eight tiles; each ends on the win panel, whose Resume
        // button goes on to the next level.
        for (int level = 0; level < 4; level++) {
            assertEquals(level, board().getLevel());
            while (board().countTiles() > 0) matchPair();
            press("Resume");
            game.seconds(2f);
        }
    }

    @Test
    public void hintMarksAConnectablePairAndShuffleDealsTheTilesAgain() {
        game.start();
        play("Start");
        // One hint marks a pair: exactly two tiles are selected, the board finds a path between
        // them, and both cards show the hint frame.
        game.click(hintButton());
        List<Tile> marked = new ArrayList<>();
        for (int r = 0; r < board().getRows(); r++)
            for (int c = 0; c < board().getCols(); c++)
                if (board().getTile(r, c).isSelected()) marked.add(board().getTile(r, c));
        assertEquals(2, marked.size());
        assertNotNull(board().findPath(marked.get(0), marked.get(1)));
        assertTrue(hintFrame(card(marked.get(0))) && hintFrame(card(marked.get(1))));
        // The starting two hints drop to one, both on the button and in the saved count for rank
        // 0.
        assertEquals(1, hintButton().count);
        assertEquals(1, BoardModel.getHintCount(0));

        List<Integer> before = values();
        game.click(shuffleButton());
        List<Integer> after = values();
        // The shuffle changes the layout but keeps the same values, so the sorted lists match.
        assertNotEquals(before, after);
        before.sort(null);
        // The anonymous subclass copies after and sorts its copy in its initializer.
        assertEquals(before, new ArrayList<Integer>(after) {{ sort(null); }});
        assertEquals(0, shuffleButton().count);
        assertEquals(0, BoardModel.getSwapCount(0));
        // the cards show their new values
        for (int r = 0; r < board().getRows(); r++) {
            Tile t = board().getTile(r, 0);
            Image image = (Image) card(t).getChildren().get(0);
            assertSame(CardView.atlas.findRegion("ani" + t.getValue()), ((TextureRegionDrawable) image.getDrawable()).getRegion());
        }
    }

    @Test
    public void atZeroBothButtonsOfferAVideoThatFillsBothCounts() {
        // Both counts start at zero, and a watched video grants 3 hints and 2 shuffles.
        game.remote.put("initHint", "0");
        game.remote.put("initSwap", "0");
        game.remote.put("videoAward", "3:2");
        game.start();
        play("Start");
        // At zero, the shuffle button opens the same HintDialog as the hint button.
        game.click(shuffleButton());
        assertNotNull(shown(HintDialog.class));
        press("Later");
        assertNull(shown(HintDialog.class));

        // With no video ready, Watch now closes the offer and shows a notice instead; while the
        // notice is shown the clock stands still and no video plays.
        game.adReady = false;
        game.click(hintButton());
        press("Watch now");
        assertNull(shown(HintDialog.class));
        assertNotNull(game.label("No video is ready yet."));
        float t = board().timeLeft;
        game.seconds(1);
        assertEquals(t, board().timeLeft, 0f);
        press("OK");
        assertNull(shown(NoticeDialog.class));
        assertFalse(game.events.contains("video"));

        game.adReady = true;
        game.click(hintButton());
        // The video's result is posted, so the counts are filled during the frames that press
        // waits through.
        press("Watch now");
        assertTrue(game.events.contains("video"));
        assertNull(shown(HintDialog.class));
        assertEquals(3, hintButton().count);
        assertEquals(2, shuffleButton().count);
        assertEquals(3, BoardModel.getHintCount(0));
        assertEquals(2, BoardModel.getSwapCount(0));
        // Once the dialogs close, the clock runs again.
        t = board().timeLeft;
        game.seconds(1);
        assertTrue("the clock goes on", board().timeLeft < t);
    }

    @Test
    public void pauseSavesTheBoardAndHoldsTheGameUntilResumeOrExit() {
        game.start();
        play("Start");
        matchPair();
        game.click(pauseButton());
        assertNotNull(shown(PauseDialog.class));
        assertNotNull(text("Continue your game?"));
        // Pausing saves isResume_0, every cell under ani_0_row_col (i / 6 and i % 6 on the
        // six-column board) and the time left.
        assertTrue(game.prefs().getBoolean("isResume_0"));
        List<Integer> values = values();
        for (int i = 0; i < values.size(); i++)
            assertEquals(values.get(i).intValue(), game.prefs().getInteger("ani_0_" + i / 6 + "_" + i % 6));
        float t = board().timeLeft;
        assertEquals(t, game.prefs().getFloat("timeLeft_0"), 0.1f);
        // a card of the bottom row, below the dialog's panel and buttons
        Tile bottom = null;
        for (int c = 0; c < 6; c++) if (board().getTile(5, c) != null) bottom = board().getTile(5, c);
        CardView someCard = card(bottom);
        // While paused the clock is held, and a touch on the card does not select it.
        game.seconds(1);
        game.click(someCard);
        game.seconds(1);
        assertEquals(t, board().timeLeft, 0f);
        assertFalse(pickFrame(someCard));

        // After Resume the clock runs, and the same card takes the touch.
        press("Resume");
        assertNull(shown(PauseDialog.class));
        assertTrue(board().timeLeft < t);
        game.click(someCard);
        assertTrue(pickFrame(someCard));

        game.click(pauseButton());
        // Exit from the pause panel leaves the board for the menu.
        press("Exit");
        assertNull(shown(CardView.class));
        assertNotNull(game.button("Start"));
    }

    /**
     * The clock, with a score server set: offer watched, lose panel, best score, replay, offer
     * declined, exit; then with the setting gone, a lost game with points sends nothing.
     */
    @Test
    public void runningOutOfTimeOffersExtraTimeThenShowsTheLosePanel() throws Exception {
        // The score server is stopped in finally, even when an assertion fails.
        ScoreServer server = ScoreServer.start(0);
        try {
            // The address goes in as the scoreServer remote setting, which the game reads through
            // the harness's remote map.
            game.remote.put("scoreServer", server.getAddress());
            game.start();
            play("Start");
            matchPair();
            game.click(hintButton());
            // At half the time limit, the countdown bar's clipped fill is half as wide as its
            // image, within a pixel.
            board().timeLeft = board().getTimeLimit() / 2;
            game.frames(1);
            ClipDrawable fill = game.find(ClipDrawable.class, c -> c.getParent() instanceof CountdownBar);
            assertEquals(fill.getChild(0).getWidth() / 2, fill.getWidth(), 1f);

            // Six frames from 2.1 s bring the clock to about 1.9 s, by which point the extra-time
            // offer is open.
            board().timeLeft = 2.1f;
            game.seconds(0.2f);
            assertNotNull(shown(ExtraTimeDialog.class));
            assertNotNull(game.label("Time is almost up!\nWatch a video to get 34 more"));
            // The clock does not move while the offer is shown.
            float t = board().timeLeft;
            game.seconds(1);
            assertEquals(t, board().timeLeft, 0f);
            press("Watch now");
            assertNull(shown(ExtraTimeDialog.class));
            // 34 seconds for the 34 tiles left, less the second the clock has run since
            assertTrue(board().timeLeft > t + 32 && board().timeLeft < t + 34);

            // From 0.5 s the clock runs out, and the lose panel counts its score up to the 50 from
            // the one matched pair.
            board().timeLeft = 0.5f;
            waitFor(LoseDialog.class);
            assertTrue("the score counts up", loseScore() < 50);
            game.seconds(1);
            assertEquals(50, loseScore());
            assertEquals(50, game.prefs().getLong("highScore_0"));
            // The server may receive the score after the panel shows, so the test polls for up to
            // five seconds (50 x 100 ms).
            for (int i = 0; i < 50 && server.getScores(0).isEmpty(); i++) Thread.sleep(100);
            assertEquals(Arrays.asList(50L), server.getScores(0));

            // Replay restarts rank 0 from level 0 with a full 36-tile board, a zero score and the
            // hint count back at two.
            press("Replay");
            game.seconds(2f);
            assertNull(shown(LoseDialog.class));
            assertEquals(0, board().getLevel());
            assertEquals(36, board().countTiles());
            assertEquals(0, score());
            assertEquals(2, hintButton().count);

            board().timeLeft = 1.9f;
            game.frames(2);
            assertNotNull(shown(ExtraTimeDialog.class));
            // Declining the offer leads to the lose panel; with a zero score the best score stays
            // 50, and no second request reaches the server.
            press("No");
            assertNull(shown(ExtraTimeDialog.class));
            float declined = board().timeLeft;
            waitFor(LoseDialog.class);
            assertTrue(declined > 0);
            game.seconds(1);
            assertEquals(0, loseScore());
            assertEquals(50, game.prefs().getLong("highScore_0"));
            Thread.sleep(500);
            assertEquals("a zero score is not sent", 1, server.getRequestCount());

            // Removed mid-test: the proxy reads the map on each lookup, so from here any lookup of
            // scoreServer finds nothing.
            game.remote.remove("scoreServer");
            press("Exit");
            play("Start");
            matchPair();
            board().timeLeft = 1.9f;
            game.frames(2);
            press("No");
            waitFor(LoseDialog.class);
            game.seconds(1);
            // This game scores 50 as well, yet the request count stays at one.
            assertEquals(50, loseScore());
            Thread.sleep(500);
            assertEquals("no setting, nothing sent", 1, server.getRequestCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void clearingTheBoardAddsTheTimeBonusAndTheNextLevelKeepsTheCounts() {
        game.start();
        play("Start");
        game.click(hintButton());
        while (board().countTiles() > 2) matchPair();
        game.seconds(2); // past the combo window, so the last pair scores 50
        long before = score();
        int seconds = (int) board().timeLeft;
        matchPair();
        // Clearing adds 50 for the pair plus 10 points per whole second left; with 73.6 s left
        // that is before + 50 + 730.
        long total = before + 50 + seconds * 10L;
        assertEquals(total, score());
        assertTrue(board().isCompleted());
        assertNotNull(game.label("Level 1 of Beginner cleared!"));
        assertNull("the panel's score still counts up", text("" + total));
        // After a second the panel shows the seconds left, the total and the best combo, and the
        // total is saved as the best score.
        game.seconds(1f);
        assertNotNull(text(seconds + "s"));
        assertNotNull(text("" + total));
        assertNotNull("max combo", text("" + board().getBestCombo()));
        assertEquals(total, game.prefs().getLong("highScore_0"));

        // Resume moves on to level 1 with 48 tiles, carrying over the score and the spent hint,
        // which leaves one hint and one shuffle.
        press("Resume");
        game.seconds(2);
        assertEquals(1, board().getLevel());
        assertEquals(48, board().countTiles());
        assertEquals(total, score());
        assertEquals(1, hintButton().count);
        assertEquals(1, shuffleButton().count);
        assertNotNull(game.label("LV 2/4"));
        // The fullscreen ad request reaches the platform as a recorded call.
        assertTrue(game.events.contains("showFullscreenAd"));
    }

    @Test
    public void finishingTheHighestRankUnlocksTheNextThenAsksForARating() {
        // Ranks 0 and 1 each use four small levels, which keeps the run short.
        game.remote.put("leveldata_0", SMALL_RANK);
        game.remote.put("leveldata_1", SMALL_RANK);
        game.start();
        play("Start");
        finishRank();
        assertNotNull(game.label("Beginner complete!"));
        assertNotNull(game.label("Rank Amateur unlocked!"));
        // Finishing the highest unlocked rank raises unlock to 1 and shows the unlock lines on the
        // rank panel.
        assertEquals(1, game.prefs().getInteger("unlock"));
        // Next returns to the menu, which now lists Amateur and shows the New rank label, with no
        // rating request yet.
        press("Next");
        game.seconds(2);
        assertNotNull(game.button("Amateur"));
        assertNotNull(game.label("New rank!"));
        assertNull(shown(RatingDialog.class));

        // with ratingAfterMode 1 below the two unlocked ranks, the menu asks for a rating once;
        // Leaderboard goes to the menu as Next does
        play("Amateur");
        finishRank();
        assertNotNull(game.label("Rank Skilled unlocked!"));
        press("Leaderboard");
        game.seconds(2);
        assertNotNull(game.button("Skilled"));
        assertNotNull(shown(RatingDialog.class));
        assertNull(game.label("New rank!"));
        // The rating request clears isShowRating; the default of true in the lookup makes the
        // check fail if the key were never written.
        assertFalse(game.prefs().getBoolean("isShowRating", true));
    }

    @Test
    public void finishingALowerRankShowsThePlainRankPanel() {
        game.remote.put("leveldata_0", SMALL_RANK);
        game.start();
        // Ranks up to 2 are unlocked before the menu is shown again, so Beginner is a lower rank.
        game.prefs().putInteger("unlock", 2).flush();
        game.menu();
        play("Beginner");
        finishRank();
        assertNotNull(game.label("Beginner complete!"));
        // The plain panel's total groups thousands, as in 1,234, and the panel has no Rank line.
        assertEquals("Total score: " + String.format("%,d", score()), game.label("Total score: ").getText().toString());
        assertNull(game.label("Rank "));
        // A lower rank does not raise unlock.
        assertEquals(2, game.prefs().getInteger("unlock"));
        press("Leaderboard");
        press("Next");
        game.seconds(2);
        assertNotNull(game.button("Skilled"));
        // No New rank label, since nothing new was unlocked.
        assertNull(game.label("New rank!"));
    }

    @Test
    public void finishingTheLastRankUnlocksLegend() {
        game.remote.put("leveldata_4", SMALL_RANK);
        game.start();
        // Rank 4 is unlocked and the rating request turned off before the menu is shown again.
        game.prefs().putInteger("unlock", 4).putBoolean("isShowRating", false).flush();
        game.menu();
        play("Master");
        finishRank();
        assertNotNull(game.label("Rank Legend unlocked!"));
        // The panel describes rank 5 through GameConfig.describeLevel.
        assertNotNull(game.label(GameConfig.describeLevel(5)));
        press("Next");
        game.seconds(2);
        assertEquals(5, game.prefs().getInteger("unlock"));
        assertNotNull(game.label("New rank!"));
    }

    @Test
    public void choosingTheRankAgainContinuesTheSavedBoardOrStartsANewGame() {
        game.start();
        play("Start");
        game.click(hintButton());
        matchPair();
        // Three seconds pass before the board is left through pause and Exit, which saves it.
        game.seconds(3);
        game.click(pauseButton());
        press("Exit");
        List<Integer> saved = values();
        float time = board().timeLeft;
        long points = score();

        // Choosing the rank while a game is saved asks whether to resume it.
        game.click(game.button("Start"));
        game.seconds(1);
        assertNotNull(game.label("You have an unfinished Beginner game."));
        press("Resume");
        game.seconds(1);
        // The restored board has the saved values and 34 tiles, and each of its 34 cards holds the
        // very tile at that card's own cell.
        assertEquals(saved, values());
        assertEquals(34, board().countTiles());
        int cards = 0;
        for (Actor a : card(board().findHint().get(0)).getParent().getChildren()) {
            if (!(a instanceof CardView)) continue;
            Tile t = ((CardView) a).getTile();
            assertSame(t, board().getTile(t.getRow(), t.getCol()));
            cards++;
        }
        assertEquals(34, cards);
        // The clock resumes from the saved time, within 2.5 s, and has run since.
        assertEquals(time, board().timeLeft, 2.5f);
        assertTrue(board().timeLeft < time);
        assertNotNull(game.label("SCORE: " + points));
        assertEquals(1, hintButton().count);

        game.click(pauseButton());
        press("Exit");
        game.click(game.button("Start"));
        // New game discards the save: level 0, a full board, zero score, two hints, one shuffle
        // and a fresh clock.
        press("New game");
        game.seconds(1);
        assertEquals(0, board().getLevel());
        assertEquals(36, board().countTiles());
        assertEquals(0, score());
        assertEquals(2, hintButton().count);
        assertEquals(1, shuffleButton().count);
        assertEquals(board().getTimeLimit(), board().timeLeft, 2.5f);
    }
}
