/*
 * Rating prompt shown over the menu. The constructor builds a dialogGroup holding a 0.95 shade and
 * a content group that scales in over 0.6 seconds. Each of the three buttons scales content out
 * over 0.5 seconds, then detaches dialogGroup, logs a Rating_5, Rating_1 or Rating_Later event,
 * and for the five-star choice also opens the rate page. The RatingDialog actor itself stays
 * attached to its parent after a choice and is left empty; MenuScreen removes any earlier instance
 * before adding a new one.
 */
package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calderix.App;
import com.calderix.engine.scene.actions.Actions2;
import com.calderix.scene.Assets;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.assets.Atlases;
import com.calderix.board.FontHelper;

/**
 * Rating prompt with 5-star, 1-star and later buttons. Everything sits inside dialogGroup, which
 * each button's callback passes to remove() and then sets to null.
 */
public class RatingDialog extends Group {
    /**
     * Parent of every visible actor in the dialog; detaching it hides the whole dialog while
     * leaving this RatingDialog attached.
     */
    Group dialogGroup;
    public RatingDialog() {
        buildLayout();
    }

    public void buildLayout() {
        // Assigns the shared static atlas field, which every image and button lookup below reads,
        // so the dialog does not depend on it having been set earlier.
        Atlases.commonAtlas = Assets.getAtlas("common.atlas");

        // dialogGroup is added to this dialog before its children, so the shade and content draw
        // in the order they are added below.
        dialogGroup = new Group();
        addActor(dialogGroup);

        CircleShape shade = new CircleShape();
        shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        shade.setColor(0, 0, 0, 0.95f);
        dialogGroup.addActor(shade);

        final Group content = new Group();
        dialogGroup.addActor(content);

        // As in the other dialogs, the unsized content group's center origin is local (0, 0),
        // placed at the viewport center, so content grows from and shrinks to the middle of the
        // screen.
        content.setScale(0);
        content.setOrigin(Align.center);
        content.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
        content.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));

        Image panel = UiFactory.createImage(Atlases.commonAtlas, "panel");
        content.addActor(panel);
        // The panel is scaled 1.35 and the title 1.2, each about its own center, making this
        // dialog larger than the notice and pause dialogs that use the same images.
        panel.setScale(1.35f);
        panel.setOrigin(Align.center);
        panel.setPosition(0, 0, Align.center);

        Image title = UiFactory.createImage(Atlases.commonAtlas, "tittle_notice");
        content.addActor(title);
        title.setScale(1.2f);
        title.setOrigin(Align.center);
        // The title sits at -200 on y and the message at -100; all three buttons share y 100.
        title.setPosition(0, -200, Align.center);

        Label message = FontHelper.createLabel(App.Strings.get("gms"),
                Color.WHITE, 0.9f);
        message.setAlignment(Align.center);
        content.addActor(message);
        message.setPosition(0, -100, Align.center);

        Button btnFiveStar = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("5star"));
        content.addActor(btnFiveStar);

        // Five-star is centered 250 right of center, one-star at center and later 250 left.
        btnFiveStar.setPosition(250, 100, Align.center);
        btnFiveStar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                content.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingIn)
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                // Clearing the field after remove() detaches the shade and content
                                // together, and this five-star path is the only one that also
                                // calls openRatePage.
                                dialogGroup.remove();
                                dialogGroup = null;
                                App.Preferences.logEvent("Rating_5");
                                App.Preferences.openRatePage();
                                return true;
                            }
                        })));
            }
        });

        Button btnOneStar = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("1star"));
        content.addActor(btnOneStar);
        btnOneStar.setPosition(0, 100, Align.center);
        btnOneStar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                content.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingIn)
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                dialogGroup.remove();
                                dialogGroup = null;
                                // The one-star choice only logs its event; no page is opened.
                                App.Preferences.logEvent("Rating_1");
                                return true;
                            }
                        })));
            }
        });

        Button btnLater = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_red"), FontHelper.font, App.Strings.get("later"));
        content.addActor(btnLater);
        btnLater.setPosition(-250, 100, Align.center);
        btnLater.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Later plays match.mp3 where the other two buttons play click.mp3.
                Sounds.play("match.mp3");
                content.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingIn)
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                // Same teardown as the other buttons, logging Rating_Later.
                                dialogGroup.remove();
                                dialogGroup = null;
                                App.Preferences.logEvent("Rating_Later");
                                return true;
                            }
                        })));
            }
        });

    }
}
