/*
 * Full-screen lose overlay, built by the constructor. It plays a lose sound, dims the viewport
 * with a 0.8 shade, and places exit and replay buttons in a content group. Clicking either button
 * shrinks content to zero while fading it, then runs the matching RunnableAction. The listeners
 * read the action fields only when the animation ends, so setActions can replace them at any time
 * after construction.
 */
package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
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

public class LoseDialog extends Group {
    /**
     * Run when the replay animation finishes; starts as a fresh RunnableAction until setActions
     * replaces it.
     */
    RunnableAction replayAction;
    RunnableAction exitAction;

    public LoseDialog() {
        // buildLayout runs before the two fields are assigned; this works because the click
        // listeners read the fields only later, at the end of the animation.
        buildLayout();
        exitAction = new RunnableAction();
        replayAction = new RunnableAction();
    }

    public void buildLayout() {
        // The sound plays during construction because buildLayout is called from the constructor;
        // calling buildLayout again would add a second shade, button set and sound.
        Sounds.play("lose.ogg");
        CircleShape shade = new CircleShape();
        shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        shade.setColor(0, 0, 0, 0.8f);
        addActor(shade);

        // content gets no position, origin or scale, so the closing scale-to-zero shrinks the
        // buttons toward the group's local (0, 0), not toward their own centers.
        final Group content = new Group();
        addActor(content);

        Button btnExit = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_red"), FontHelper.font, App.Strings.get("exit"));
        content.addActor(btnExit);

        // Exit is centered 250 left of the viewport center and replay 250 right, both offset 200
        // on y.
        btnExit.setPosition(StageManager.getViewportWidth() / 2f - 250, StageManager.getViewportHeight() / 2f + 200, Align.center);
        btnExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                // exitAction is reached through Actions2.create, placed last in the action given to
                // content after the 0.3 and 0.22 parts, so it does not fire on the click itself.
                content.addAction(Actions.sequence(Actions.delay(0.0f
                        , Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.swing), Actions.fadeOut(0.22f)))
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                exitAction.run();
                                return true;
                            }
                        })));
            }
        });

        Button btnReplay = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("replay"));
        content.addActor(btnReplay);

        btnReplay.setPosition(StageManager.getViewportWidth() / 2f + 250, StageManager.getViewportHeight() / 2f + 200, Align.center);
        btnReplay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                // Same close sequence as exit, 0.3 scale and 0.22 fade in parallel, ending in
                // replayAction instead.
                content.addAction(Actions.sequence(Actions.delay(0.0f
                        , Actions.parallel(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.swing), Actions.fadeOut(0.22f)))
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                replayAction.run();
                                return true;
                            }
                        })));
            }
        });
    }

    /**
     * Replaces both callbacks together; the buttons pick up the new values on their next click.
     */
    public void setActions(RunnableAction replay, RunnableAction exit) {
        replayAction = replay;
        exitAction = exit;
    }
}
