/*
 * Pause overlay with resume and exit choices. A 0.99 shade almost fully covers the viewport, and a
 * content group centered on it scales in from zero over 0.6 seconds with swingOut, showing a
 * panel, a title image, a localized "continue" label and two buttons. Either button shrinks
 * content to zero over 0.2 seconds and then runs its RunnableAction. The two action fields are
 * public, so callers can assign them directly or through setActions; in both cases the listener
 * reads them only when the animation ends.
 */
package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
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
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.assets.Atlases;
import com.calderix.board.FontHelper;

public class PauseDialog extends Group {

    /**
     * Run after the resume close animation; starts as a fresh RunnableAction created by the
     * constructor.
     */
    public RunnableAction resumeAction;
    public RunnableAction exitAction;

    public PauseDialog() {
        // The layout is built before the fields get their defaults; the listeners do not read the
        // fields until a click animation completes.
        buildLayout();
        resumeAction = new RunnableAction();
        exitAction = new RunnableAction();
    }

    public void buildLayout() {
        CircleShape shade = new CircleShape();
        shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        // At 0.99 alpha the shade hides almost everything drawn beneath the dialog.
        shade.setColor(0, 0, 0, 0.99f);
        addActor(shade);

        final Group content = new Group();
        addActor(content);

        // With no size, the center origin is local (0, 0), which is placed at the viewport center,
        // so scaling is centered on the screen.
        content.setScale(0);
        content.setOrigin(Align.center);
        content.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
        content.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));

        Image background = UiFactory.createImage(Atlases.commonAtlas, "panel");
        content.addActor(background);
        background.setPosition(0, 0, Align.center);

        Image title = UiFactory.createImage(Atlases.commonAtlas, "tittle_pausing");
        content.addActor(title);
        // Children are laid out around that center point: title at -170, label at -100 and both
        // buttons at 50 on y.
        title.setPosition(0, -170, Align.center);

        Label message = FontHelper.createLabel(App.Strings.get("continue"),
                Color.WHITE, 0.9f);
        message.setAlignment(Align.center);
        content.addActor(message);
        message.setPosition(0, -100, Align.center);

        Button btnResume = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("resume"));
        content.addActor(btnResume);
        // Resume is centered 130 to the right of center and exit 130 to the left.
        btnResume.setPosition(130, 50, Align.center);
        btnResume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                // Uses 0.2, shorter than the 0.5 in the notice and rating dialogs; resumeAction
                // follows in the Actions2.create step.
                content.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.swingIn)
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                resumeAction.run();
                                return true;
                            }
                        })));
            }
        });

        Button btnExit = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_red"), FontHelper.font, App.Strings.get("exit"));
        content.addActor(btnExit);

        btnExit.setPosition(-130, 50, Align.center);
        btnExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                // Same 0.2 close as resume, ending in exitAction.
                content.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.swingIn)
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                exitAction.run();
                                return true;
                            }
                        })));
            }
        });
    }

    /**
     * Replaces both callbacks at once; the public fields can also be set one at a time.
     */
    public void setActions(RunnableAction resume, RunnableAction exit) {
        this.resumeAction = resume;
        this.exitAction = exit;
    }
}
