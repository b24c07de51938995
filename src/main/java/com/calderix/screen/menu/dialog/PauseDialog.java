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

/**
 * Pause overlay with a near-opaque 0.99 shade; resume and exit callbacks can be set through the
 * public fields or through setActions.
 */
public class PauseDialog extends e {

    public h resumeAction;
    public h exitAction;

    public PauseDialog() {
        // buildLayout runs before the default actions are made. The listeners read the fields when
        // their run step executes, so later assignments are honored.
        buildLayout();
        resumeAction = new h();
        exitAction = new h();
    }

    public void buildLayout() {
        CircleShape s = new CircleShape();
        s.setArea(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        s.b(0, 0, 0, 0.99f);
        c(s);

        final e content = new e();
        c(content);

        content.h(0);
        // Children are placed relative to content: panel at 0, title at -170, buttons at y 50.
        content.c(1);
        content.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
        content.a(a_2.b(1, 1, 0.6f, com.badlogic.gdx.math.e.O));

        f background = UiFactory.createBackgroundImage(Atlases.commonAtlas, "panel");
        content.c(background);
        background.a(0, 0, 1);

        f title = UiFactory.createImage(Atlases.commonAtlas, "tittle_pausing");
        content.c(title);
        title.a(0, -170, 1);

        i message = FontHelper.createLabel(App.Strings.get("continue"),
                com.badlogic.gdx.graphics.b_2.a, 0.9f);
        message.f(1);
        message.a(0, -100, 1);

        com.badlogic.gdx.f.a.b.a_2 btnResume = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("resume"));
        UiFactory.createImageButton(Atlases.commonAtlas, "btn_resume");
        content.c(btnResume);
        // Resume is at x +130 and exit at x -130, mirrored about content's origin.
        btnResume.a(130, 50, 1);
        btnResume.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                // Uses 0.2, shorter than the 0.5 in the notice and rating dialogs; resumeAction
                // follows in the Actions2.run step.
                content.a(a_2.a(a_2.b(0.0f, 0.0f, 0.2f, com.badlogic.gdx.math.e.N)
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                resumeAction.e();
                                return true;
                            }
                        })));
            }
        });

        com.badlogic.gdx.f.a.b.a_2 btnExit = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_red"), FontHelper.font, App.Strings.get("exit"));
        content.c(btnExit);

        btnExit.a(-130, 50, 1);
        btnExit.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                // Same 0.2 chain as resume, ending in exitAction.
                content.a(a_2.a(a_2.b(0.0f, 0.0f, 0.2f, com.badlogic.gdx.math.e.N)
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                exitAction.e();
                                return true;
                            }
                        })));
            }
        });
    }

    public void setActions(h resume, h exit) {
        this.resumeAction = resume;
        this.exitAction = exit;
    }
}
