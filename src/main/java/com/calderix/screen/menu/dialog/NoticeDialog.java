/*
 * Modal notice that shows a message supplied by the caller. A 0.95 shade covers the viewport, and
 * a content group centered on it grows from scale 0 to 1 over 0.6 seconds with swingOut, holding a
 * panel, a title image, the message label and an accept button. Clicking accept shrinks content
 * back to zero over 0.5 seconds and then runs acceptAction, which setAcceptAction replaces.
 * Nothing here removes the dialog from its parent; acceptAction is the only thing that runs after
 * the close animation.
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

public class NoticeDialog extends Group {
    String message;
    RunnableAction acceptAction;

    public NoticeDialog(String message) {
        // message must be assigned before buildLayout, because the label is built from it there.
        this.message = message;
        buildLayout();
        // acceptAction is assigned after the layout; the listener reads it only at the end of the
        // close animation, so this order works.
        acceptAction = new RunnableAction();
    }

    public void buildLayout() {
        CircleShape shade = new CircleShape();
        shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        shade.setColor(0, 0, 0, 0.95f);
        addActor(shade);

        final Group content = new Group();
        addActor(content);

        // content has no size, so the center origin is its local (0, 0); placing that point at the
        // viewport center makes the open and close scaling grow from and shrink into the middle of
        // the screen.
        content.setScale(0);
        content.setOrigin(Align.center);
        content.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
        content.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));

        Image panel = UiFactory.createImage(Atlases.commonAtlas, "panel");
        content.addActor(panel);
        // Each child is centered on an offset from that point: panel at 0, title at -170, message
        // at -110 and button at 80 on y.
        panel.setPosition(0, 0, Align.center);

        Image title = UiFactory.createImage(Atlases.commonAtlas, "tittle_notice");
        content.addActor(title);
        title.setPosition(0, -170, Align.center);

        Label messageLabel = FontHelper.createLabel(message,
                Color.WHITE, 0.85f);
        messageLabel.setAlignment(Align.center);
        content.addActor(messageLabel);
        messageLabel.setPosition(0, -110, Align.center);

        Button btnAccept = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("accept"));
        content.addActor(btnAccept);

        btnAccept.setPosition(0, 80, Align.center);
        btnAccept.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                // acceptAction fires from the Actions2.create step after the 0.5 part, not on the
                // click itself.
                content.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingIn)
                        , Actions2.create(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, Actor target) {
                                acceptAction.run();
                                return true;
                            }
                        })));
            }
        });
    }

    /**
     * The new action takes effect on the next accept click, even if the dialog is already showing.
     */
    public void setAcceptAction(RunnableAction action) {
        this.acceptAction = action;
    }
}
