package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.calderix.App;
import com.calderix.engine.anim.actions.Actions2;
import com.calderix.scene.Assets;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.assets.Atlases;
import com.calderix.board.FontHelper;

/**
 * Rating prompt with 5-star, 1-star and later buttons. Everything sits inside dialogGroup, which
 * each button's callback passes to b() and then sets to null.
 */
public class RatingDialog extends e {
    e dialogGroup;
    public RatingDialog() {
        buildLayout();
    }

    public void buildLayout() {
        // Assigns the shared Atlases.commonAtlas from "common.atlas" itself, rather than relying
        // on it being set elsewhere like the other dialogs do.
        Atlases.commonAtlas = Assets.getAtlas("common.atlas");

        dialogGroup = new e();
        c(dialogGroup);

        CircleShape s = new CircleShape();
        s.setArea(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        s.b(0, 0, 0, 0.95f);
        dialogGroup.c(s);

        final e content = new e();
        dialogGroup.c(content);

        content.h(0);
        content.c(1);
        content.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
        content.a(a_2.b(1, 1, 0.6f, com.badlogic.gdx.math.e.O));

        f img = UiFactory.createBackgroundImage(Atlases.commonAtlas, "panel");
        content.c(img);
        // Unlike the other dialogs, the panel and title get 1.35 and 1.2 here, and the title sits
        // at -200 instead of -170.
        img.h(1.35f);
        img.c(1);
        img.a(0, 0, 1);

        f img2 = UiFactory.createImage(Atlases.commonAtlas, "tittle_notice");
        content.c(img2);
        img2.h(1.2f);
        img2.c(1);
        img2.a(0, -200, 1);

        i message = FontHelper.createLabel(App.Strings.get("gms"),
                com.badlogic.gdx.graphics.b_2.a, 0.9f);
        message.f(1);
        content.c(message);
        message.a(0, -100, 1);

        // 5-star sits at x +250, 1-star at 0 and later at -250, all at y 100.
        com.badlogic.gdx.f.a.b.a_2 btnAccept = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("5star"));
        content.c(btnAccept);

        btnAccept.a(250, 100, 1);
        btnAccept.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                content.a(a_2.a(a_2.b(0.0f, 0.0f, 0.5f, com.badlogic.gdx.math.e.N)
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                dialogGroup.b();
                                dialogGroup = null;
                                // The event is logged before openRatePage is called.
                                App.Preferences.logEvent("Rating_5");
                                App.Preferences.openRatePage();
                                return true;
                            }
                        })));
            }
        });

        com.badlogic.gdx.f.a.b.a_2 btnLevelEnter = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("1star"));
        content.c(btnLevelEnter);
        btnLevelEnter.a(0, 100, 1);
        btnLevelEnter.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                content.a(a_2.a(a_2.b(0.0f, 0.0f, 0.5f, com.badlogic.gdx.math.e.N)
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                dialogGroup.b();
                                dialogGroup = null;
                                // The 1-star path only logs; unlike 5-star, it opens no page.
                                App.Preferences.logEvent("Rating_1");
                                return true;
                            }
                        })));
            }
        });

        com.badlogic.gdx.f.a.b.a_2 btnNext = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_red"), FontHelper.font, App.Strings.get("later"));
        content.c(btnNext);
        btnNext.a(-250, 100, 1);
        btnNext.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // The later button plays match.mp3, where the other two play click.mp3.
                Sounds.play("match.mp3");
                content.a(a_2.a(a_2.b(0.0f, 0.0f, 0.5f, com.badlogic.gdx.math.e.N)
                        , Actions2.run(new Actions2.ActAction() {
                            @Override
                            public boolean act(float delta, b_2 target) {
                                dialogGroup.b();
                                dialogGroup = null;
                                App.Preferences.logEvent("Rating_Later");
                                return true;
                            }
                        })));
            }
        });

    }
}
