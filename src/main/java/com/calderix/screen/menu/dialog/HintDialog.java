package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.h;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.calderix.App.Strings;
import com.calderix.assets.Atlases;
import com.calderix.board.FontHelper;
import com.calderix.game.board.GameConfig;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.actor.CircleShape;
import com.calderix.engine.action.callback.Actions2;

/**
 * The fields are public, so callers may assign them directly as well as through setCallbacks.
 */
public class HintDialog extends e {
	public h watchNowCallback;
	public h laterCallback;

	/**
	 * Assigning the placeholders after buildUi is fine, since the listeners read the fields only
	 * at click time.
	 */
	public HintDialog() {
		buildUi();
		watchNowCallback = new h();
		laterCallback = new h();
	}

	public void buildUi() {
		CircleShape shade = new CircleShape();
		shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
		shade.b(0, 0, 0, 0.95f);
		c(shade);

		e pane = new e();
		c(pane);
		pane.h(0);
		pane.c(1);
		pane.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
		pane.a(a_2.b(1, 1, 0.6f, com.badlogic.gdx.math.e.O));

		f bg = UiFactory.createImage(Atlases.commonAtlas, "panel");
		pane.c(bg);
		bg.a(0, 0, 1);

		f bar = UiFactory.createTitleImage(Atlases.commonAtlas, "tittle_notice");
		pane.c(bar);
		bar.a(0, -170, 1);

		i desc2 = FontHelper.createLabel(Strings.get("ads"), b_2.a, 0.8f);
		desc2.f(1);
		pane.c(desc2);
		desc2.a(0, -80, 1);

		// Both counts are shown below as "x" plus the number, for example 3 gives "x3". They are
		// read once while building, so later changes in GameConfig do not update the labels.
		int hint = GameConfig.getVideoAwardCount();
		int random = GameConfig.getVideoAwardReward();

		f hintIcon = UiFactory.createImage(Atlases.playAtlas, "btn_hint");
		pane.c(hintIcon);
		hintIcon.a(-80, -30, 1);

		// Amount label placed to the right of its icon
		i hintLabel = FontHelper.createLabel("x" + hint, b_2.t, 0.8f);
		hintLabel.f(8);
		pane.c(hintLabel);
		hintLabel.a(hintIcon.m() + 50, hintIcon.b(1), 8);

		f randomIcon = UiFactory.createImage(Atlases.playAtlas, "btn_random");
		pane.c(randomIcon);
		randomIcon.a(60, -30, 1);

		// Positioned from randomIcon's coordinates, so moving the icon moves its label with it.
		i randomLabel = FontHelper.createLabel("x" + random, b_2.t, 0.8f);
		randomLabel.f(8);
		pane.c(randomLabel);
		randomLabel.a(randomIcon.m() + 50, randomIcon.b(1), 8);

		com.badlogic.gdx.f.a.b.a_2 btnYes = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, Strings.get("watchnow"));
		pane.c(btnYes);
		btnYes.a(130, 50, 1);
		btnYes.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				Sounds.play("click.mp3");
				pane.a(a_2.a(a_2.b(0, 0, 0.5f, com.badlogic.gdx.math.e.N), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
						watchNowCallback.e();
						return true;
					}
				})));
			}
		});

		com.badlogic.gdx.f.a.b.a_2 btnNo = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_red"), FontHelper.font, Strings.get("later"));
		pane.c(btnNo);
		btnNo.a(-130, 50, 1);
		btnNo.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				Sounds.play("click.mp3");
				pane.a(a_2.a(a_2.b(0, 0, 0.5f, com.badlogic.gdx.math.e.N), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
						laterCallback.e();
						return true;
					}
				})));
			}
		});
	}

	public void setCallbacks(h watchNowCallback, h laterCallback) {
		this.watchNowCallback = watchNowCallback;
		this.laterCallback = laterCallback;
	}
}
