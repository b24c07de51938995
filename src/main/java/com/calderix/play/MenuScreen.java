/*
 * Builds the main menu on the ui layer. It loads scores, levels and board metadata, then fills one
 * root group with a scaled background, the logo and one row per rank slot. A rank button's click
 * stores its row index in BoardModel.currentSlot and switches to the game screen; each row also
 * gets a hidden leaderboard button. Afterwards show() reads the two static flags, clears whichever
 * it acts on, and opens either a rating dialog or a highlight on the last row; the rating dialog
 * wins if both are set.
 */
package com.calderix.play;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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
    TextureAtlas menuAtlas, commonAtlas;
    public static boolean showRatingDialog = false;
    RatingDialog ratingDialog;
    public static boolean showNewRank = false;
    @Override
    public void show() {
        // These loads come first because the layout below reads BoardModel.getUnlockedCount()
        // several times.
        ScoreStore.load();
        LevelData.loadLevels();
        BoardModel.loadMeta();

        setupEmpty();
        Sounds.load("match.mp3");
        Sounds.load("click.mp3");

        Group root = new Group();
        StageManager.addActor(Layer.ui, root);

        menuAtlas = Assets.getAtlas("menu.atlas");
        commonAtlas = Assets.getAtlas("common.atlas");
        Assets.getAtlas("play.atlas");

        Image bg = UiFactory.createImage(commonAtlas, "bg");
        bg.setScale(1.2f);
        root.addActor(bg);
        bg.setOrigin(Align.center);
        // The background is scaled 1.2 about its own center and then centered on the viewport, so
        // it overhangs every edge by the same amount.
        bg.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, Align.center);

        Image logo = UiFactory.createImage(menuAtlas, "logo");
        logo.setScale(0.8f);
        logo.setOrigin(Align.center);

        Gdx.app.log("menuGroup", root.toString());

        root.addActor(logo);
        logo.setPosition(StageManager.getViewportWidth() / 2f, 170f, Align.center);

        Button rankBtn = null;
        // startY is the vertical center of the viewport plus 120; offsetY then shifts the whole
        // block of rows so it stays centered as more ranks unlock.
        float startY = StageManager.getViewportHeight() / 2f + 120;
        // The product is computed in int before it becomes a float, and since it is a multiple of
        // 100 the halving is exact. With 3 unlocked, offsetY is 150, so rows 0 to 3 sit at
        // startY-150, -50, +50 and +150.
        float offsetY = BoardModel.getUnlockedCount() * 100 / 2;
        // The loop runs for i = 0 up to the smaller of the unlocked count and 4, giving count + 1
        // rows capped at five; with nothing unlocked exactly one row is built, so rankBtn is never
        // null after the loop.
        for (int i = 0; i <= BoardModel.getUnlockedCount() && i <= 4; i++) {
            // The listener captures this final copy because i keeps changing after the listener is
            // created.
            final int slot = i;
            String text = "";

            if (BoardModel.getUnlockedCount() == 0) {
                // With zero unlocked the single row shows the localized "begin" text rather than a
                // rank name.
                rankBtn = UiFactory.createTextButton(commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("begin", "hello"));
            } else {
                text = GameConfig.rankNames[i];
                // The row whose index equals the unlocked count gets btn_red and the rows before
                // it btn_yellow; rankNames is indexed up to 4, so it must hold at least five
                // entries once four or more ranks are unlocked.
                rankBtn = UiFactory.createTextButton(commonAtlas.findRegion(i == BoardModel.getUnlockedCount() ? "btn_red" : "btn_yellow"), FontHelper.font, text);
            }

            root.addActor(rankBtn);
            // Rank buttons are centered 50 left of the viewport center and leaderboard buttons 120
            // right of it, on the same row height.
            rankBtn.setPosition(StageManager.getViewportWidth() / 2f - 50, startY - offsetY + i * 100, Align.center);
            rankBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sounds.play("click.mp3");
                    BoardModel.currentSlot = slot;
                    MenuScreen.this.setScreen(App.getGameScreen());
                }
            });
            Button btnLeaderboard = UiFactory.createButton(commonAtlas.findRegion("btn_leaderboard"));
            // The leaderboard button is still created, added and positioned for each row but
            // starts hidden.
            btnLeaderboard.setVisible(false);
            root.addActor(btnLeaderboard);
            btnLeaderboard.setPosition(StageManager.getViewportWidth() / 2f + 120, startY - offsetY + i * 100, Align.center);
        }

        // Only one of the two effects runs per show(), and only the flag that is acted on is
        // cleared; if both were set, showNewRank stays true for the next show().
        if (showRatingDialog) {
            showRatingDialog = false;
            showRatingDialog();
        } else if (showNewRank) {
            showNewRank = false;
            // The shade spans the whole viewport and is added after every row, so it draws over
            // all of them at 0.6 alpha.
            CircleShape shade = new CircleShape();
            shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
            shade.setColor(0, 0, 0, 0.6f);
            root.addActor(shade);

            // rankBtn, the last row, is handed to root again after the 0.6 shade, so its order
            // relative to the shade changes.
            rankBtn.remove();
            root.addActor(rankBtn);

            Label newRank = FontHelper.createLabel(App.Strings.get("newrank"), Color.YELLOW, 0.9f);
            newRank.setAlignment(Align.left);
            root.addActor(newRank);
            // The label's left edge sits 30 units right of the button's right edge, level with the
            // button's center.
            newRank.setPosition(rankBtn.getX(Align.right) + 30, rankBtn.getY(Align.center), Align.left);
        }

        // Both logging calls run after the layout is built, whichever branch ran above.
        App.Preferences.logPage("menu");
        App.Preferences.logScreen("MenuScreen");
    }

    /**
     * Has the same name as the static flag. remove() is called on any earlier dialog before the field
     * is replaced.
     */
    private void showRatingDialog() {
        // Removing the earlier dialog first keeps repeated calls from stacking dialogs on the top
        // layer.
        if (ratingDialog != null) {
            ratingDialog.remove();
        }
        ratingDialog = new RatingDialog();

        // The dialog goes on Layer.top rather than into root, so it draws above the whole menu.
        StageManager.addActor(Layer.top, ratingDialog);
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
