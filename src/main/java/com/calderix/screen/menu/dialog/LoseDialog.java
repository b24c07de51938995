package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.h;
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
 * Full-screen 0.8 shade with exit and replay buttons; lose.ogg plays as soon as it is constructed.
 */
public class LoseDialog extends e {
    h replayAction;
    h exitAction;

    public LoseDialog() {
        // buildLayout runs before the default actions exist. This works because the listeners read
        // the fields only when their run step executes, which also lets a later setActions take
        // effect.
        buildLayout();
        exitAction = new h();
        replayAction = new h();
    }

    public void buildLayout() {
        Sounds.play("lose.ogg");
        CircleShape s = new CircleShape();
        s.setArea(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        s.b(0, 0, 0, 0.8f);
        c(s);

        final e content = new e();
        c(content);

        com.badlogic.gdx.f.a.b.a_2 btnExit = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_red"), FontHelper.font, App.Strings.get("exit"));
        content.c(btnExit);

        // Exit and replay share one row, 250 units either side of the horizontal center and offset
        // 200 from the vertical center.
        btnExit.a(StageManager.getViewportWidth() / 2f - 250, StageManager.getViewportHeight() / 2f + 200, 1);
        btnExit.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                // exitAction is reached through Actions2.run, placed last in the action given to
                // content after the 0.3 and 0.22 parts, so it does not fire on the click itself.
                content.a(a_2.a(a_2.a(0.0f
                        , a_2.b(a_2.b(0.0f, 0.0f, 0.3f, com.badlogic.gdx.math.e.M), a_2.a(0.22f)))
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                exitAction.e();
                                return true;
                            }
                        })));
            }
        });

        com.badlogic.gdx.f.a.b.a_2 btnReplay = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("replay"));
        content.c(btnReplay);

        btnReplay.a(StageManager.getViewportWidth() / 2f + 250, StageManager.getViewportHeight() / 2f + 200, 1);
        btnReplay.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                // Same chain as the exit button, ending in replayAction instead.
                content.a(a_2.a(a_2.a(0.0f
                        , a_2.b(a_2.b(0.0f, 0.0f, 0.3f, com.badlogic.gdx.math.e.M), a_2.a(0.22f)))
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                replayAction.e();
                                return true;
                            }
                        })));
            }
        });
    }

    /**
     * Replaces both callbacks; the buttons pick up the new ones on their next click.
     */
    public void setActions(h replay, h exit) {
        replayAction = replay;
        exitAction = exit;
    }
}
