package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.h;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.calderix.App.Preferences;
import com.calderix.App.Strings;
import com.calderix.assets.Atlases;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.actor.CircleShape;
import com.calderix.engine.action.callback.Actions2;

public class ExtraTimeDialog extends e {
	h watchNowCallback;
	h noCallback;

	/**
	 * The listeners read the callback fields at click time, so assigning them after buildUi still
	 * takes effect.
	 */
	public ExtraTimeDialog() {
		buildUi();
		watchNowCallback = new h();
		noCallback = new h();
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

		// The preference is stored as text. The default "1f" parses as 1.0 because
		// Float.parseFloat accepts the f suffix. A non-numeric value throws NumberFormatException
		// and the dialog is not built.
		float multiply = Float.parseFloat(Preferences.getString("extraTimeMultiply", "1f"));
		// The cast drops the fraction. For example, base 30 × 1.5 = 45, and base 45 × 2.5 = 112.5
		// becomes 112 before the cap below. Only an upper bound is applied, so zero or negative
		// results are shown as they are.
		int extraTime = (int) (BoardModel.getInstance().getBaseExtraTime() * multiply);
		// The offered extra time is capped at 100
		if (extraTime > 100) {
			extraTime = 100;
		}
		i desc = FontHelper.createLabel(Strings.format("timerads", extraTime), b_2.a, 0.8f);
		desc.f(1);
		pane.c(desc);
		desc.a(0, -100, 1);

		com.badlogic.gdx.f.a.b.a_2 btnYes = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, Strings.get("watchnow"));
		pane.c(btnYes);
		btnYes.a(130, 70, 1);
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

		com.badlogic.gdx.f.a.b.a_2 btnNo = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_red"), FontHelper.font, Strings.get("no"));
		pane.c(btnNo);
		btnNo.a(-130, 70, 1);
		btnNo.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				Sounds.play("click.mp3");
				pane.a(a_2.a(a_2.b(0, 0, 0.5f, com.badlogic.gdx.math.e.N), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
						noCallback.e();
						return true;
					}
				})));
			}
		});
	}

	/**
	 * Replaces both placeholders. Each callback runs only after its button is clicked, so a null
	 * passed here fails then rather than now.
	 */
	public void setCallbacks(h watchNowCallback, h noCallback) {
		this.watchNowCallback = watchNowCallback;
		this.noCallback = noCallback;
	}
}
