package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.h;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.calderix.App;
import com.calderix.engine.anim.actions.Actions2;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.assets.Atlases;
import com.calderix.board.FontHelper;

public class NoticeDialog extends e {
    String message;
    h acceptAction;

    /**
     * message must be stored before buildLayout, which reads it for the label.
     */
    public NoticeDialog(String message) {
        this.message = message;
        buildLayout();
        // Created after buildLayout. The accept listener reads the field at run time, so this
        // default and any later setAcceptAction are both seen.
        acceptAction = new h();
    }

    public void buildLayout() {
        CircleShape s = new CircleShape();
        s.setArea(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        s.b(0, 0, 0, 0.95f);
        c(s);

        final e content = new e();
        c(content);

        content.h(0);
        // Children below are placed relative to content: panel at 0, title at -170, text at -110,
        // button at 80.
        content.c(1);
        content.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
        content.a(a_2.b(1, 1, 0.6f, com.badlogic.gdx.math.e.O));

        f img = UiFactory.createBackgroundImage(Atlases.commonAtlas, "panel");
        content.c(img);
        img.a(0, 0, 1);

        f img2 = UiFactory.createImage(Atlases.commonAtlas, "tittle_notice");
        content.c(img2);
        img2.a(0, -170, 1);

        // This local shadows the field; this.message is the constructor argument.
        i message = FontHelper.createLabel(this.message,
                com.badlogic.gdx.graphics.b_2.a, 0.85f);
        message.f(1);
        content.c(message);
        message.a(0, -110, 1);

        com.badlogic.gdx.f.a.b.a_2 btnAccept = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("accept"));
        content.c(btnAccept);

        btnAccept.a(0, 80, 1);
        btnAccept.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                // acceptAction fires from the Actions2.run step after the 0.5 part, not on the
                // click itself.
                content.a(a_2.a(a_2.b(0.0f, 0.0f, 0.5f, com.badlogic.gdx.math.e.N)
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                acceptAction.e();
                                return true;
                            }
                        })));
            }
        });
    }

    public void setAcceptAction(h action) {
        this.acceptAction = action;
    }
}
