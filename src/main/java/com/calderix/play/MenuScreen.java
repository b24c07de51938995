package com.calderix.play;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.calderix.App;
import com.calderix.scene.Assets;
import com.calderix.scene.BaseScreen;
import com.calderix.scene.Layer;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.board.ScoreStore;
import com.calderix.game.board.GameConfig;
import com.calderix.levels.LevelData;
import com.calderix.screen.menu.dialog.RatingDialog;

/**
 * Main menu screen: the logo and up to five rank buttons,
 * each with a leaderboard button on its right.
 */
public class MenuScreen extends BaseScreen {
    l menuAtlas, commonAtlas;
    public static boolean showRatingDialog = false;
    RatingDialog ratingDialog;
    public static boolean showNewRank = false;
    @Override
    public void show() {
        // Loaded first, because the layout below reads BoardModel's unlocked count.
        ScoreStore.load();
        LevelData.loadLevels();
        BoardModel.loadMeta();

        setupEmpty();
        Sounds.load("match.mp3");
        Sounds.load("click.mp3");

        e root = new e();
        StageManager.addToLayer(Layer.ui, root);

        menuAtlas = Assets.getAtlas("menu.atlas");
        commonAtlas = Assets.getAtlas("common.atlas");
        Assets.getAtlas("play.atlas");

        // alignment values: 1 = center, 8 = left, 16 = right
        f bg = UiFactory.createBackgroundImage(commonAtlas, "bg");
        bg.h(1.2f);
        root.c(bg);
        bg.c(1);
        bg.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, 1);

        f logo = UiFactory.createImage(menuAtlas, "logo");
        logo.h(0.8f);
        logo.c(1);

        f_2.a.a("menuGroup", root.toString());

        root.c(logo);
        logo.a(StageManager.getViewportWidth() / 2f, 170f, 1);

        // Ends up holding the button from the last loop row, index min(unlocked, 4). The new-rank
        // branch below uses it, so the loop must run at least once.
        a_2 rankBtn = null;
        float startY = StageManager.getViewportHeight() / 2f + 120;
        // Centers the rows on startY. With 3 unlocked, offsetY is 150 and the four rows sit at
        // startY -150, -50, +50 and +150.
        float offsetY = BoardModel.getUnlockedCount() * 100 / 2;
        // One row per unlocked rank plus the next one, capped at five rows (indices 0 to 4).
        for (int i = 0; i <= BoardModel.getUnlockedCount() && i <= 4; i++) {
            // A final copy, so each listener keeps its own row index.
            final int slot = i;
            String text = "";

            if (BoardModel.getUnlockedCount() == 0) {
                rankBtn = UiFactory.createTextButton(commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("begin", "hello"));
            } else {
                // GameConfig.rankNames needs an entry for every index up to min(unlocked, 4).
                text = GameConfig.rankNames[i];
                // Only the row whose index equals the unlocked count gets btn_red; the others get
                // btn_yellow.
                rankBtn = UiFactory.createTextButton(commonAtlas.a(i == BoardModel.getUnlockedCount() ? "btn_red" : "btn_yellow"), FontHelper.font, text);
            }

            root.c(rankBtn);
            rankBtn.a(StageManager.getViewportWidth() / 2f - 50, startY - offsetY + i * 100, 1);
            rankBtn.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                    Sounds.play("click.mp3");
                    // The slot is set before the screen changes, so the game screen sees the
                    // chosen row.
                    BoardModel.currentSlot = slot;
                    MenuScreen.this.changeScreen(App.getGameScreen());
                }
            });
            a_2 btnLeaderboard = UiFactory.createButton(commonAtlas.a("btn_leaderboard"));
            btnLeaderboard.a(false);
            root.c(btnLeaderboard);
            btnLeaderboard.a(StageManager.getViewportWidth() / 2f + 120, startY - offsetY + i * 100, 1);
        }

        // Both flags are static and are cleared before use, so each shows once. If both are set,
        // the rating dialog wins and showNewRank stays set for a later show().
        if (showRatingDialog) {
            showRatingDialog = false;
            showRatingDialog();
        } else if (showNewRank) {
            showNewRank = false;
            CircleShape s = new CircleShape();
            s.setArea(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
            s.b(0, 0, 0, 0.6f);
            root.c(s);

            // rankBtn, the last row, is handed to root again after the 0.6 shade s, so its order
            // relative to s changes.
            rankBtn.b();
            root.c(rankBtn);

            i newRank = FontHelper.createLabel(App.Strings.get("newrank"), com.badlogic.gdx.graphics.b_2.t, 0.9f);
            newRank.f(8);
            root.c(newRank);
            // Using the alignment values above, the label's left edge sits 30 units right of the
            // button's right edge, level with the button's center.
            newRank.a(rankBtn.a(16) + 30, rankBtn.b(1), 8);
        }

        App.Preferences.logPage("menu");
        App.Preferences.logScreen("MenuScreen");
    }

    /**
     * Has the same name as the static flag. b() is called on any earlier dialog before the field
     * is replaced.
     */
    private void showRatingDialog() {
        if (ratingDialog != null) {
            ratingDialog.b();
        }
        ratingDialog = new RatingDialog();
        ratingDialog.a(false);

        StageManager.addToLayer(Layer.top, ratingDialog);
    }

    private void setupEmpty() {
    }

    @Override
    public void resize() {
    }

    @Override
    public void dispose() {
    }
}
