package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.h;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.calderix.App.Strings;
import com.calderix.assets.Atlases;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.game.board.GameConfig;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.actor.CircleShape;
import com.calderix.engine.action.callback.Actions2;

/**
 * Pause overlay with three buttons. Each click plays the click sound and then runs the matching
 * callback through an action added to pane.
 */
public class PauseDialog2 extends e {
	h resumeCallback;
	h exitCallback;
	h newGameCallback;

	public PauseDialog2() {
		// buildUi runs before the callback fields are set. This works because the listeners read
		// the fields only when clicked. The placeholders set here stay until setCallbacks replaces
		// them.
		buildUi();
		resumeCallback = new h();
		exitCallback = new h();
		newGameCallback = new h();
	}

	public void buildUi() {
		CircleShape shade = new CircleShape();
		shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
		shade.b(0, 0, 0, 0.5f);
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

		// This label's initial text is replaced two lines down. currentSlot must be a valid index
		// into rankNames, or building the dialog throws ArrayIndexOutOfBoundsException.
		i desc = FontHelper.createLabel(Strings.get("continue"), b_2.a, 0.8f);
		// The cast selects the text overload
		desc.a((CharSequence) Strings.format("Ncontinue", GameConfig.rankNames[BoardModel.currentSlot]));
		desc.f(1);
		pane.c(desc);
		desc.a(0, -70, 1);

		com.badlogic.gdx.f.a.b.a_2 btnYes = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_yellow"), FontHelper.font, Strings.get("resume"));
		pane.c(btnYes);
		btnYes.a(130, 50, 1);
		btnYes.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				Sounds.play("click.mp3");
				pane.a(a_2.a(a_2.b(0, 0, 0.2f, com.badlogic.gdx.math.e.N), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
						resumeCallback.e();
						return true;
					}
				})));
			}
		});

		// This button runs newGameCallback.
		com.badlogic.gdx.f.a.b.a_2 btnNo = UiFactory.createTextButton(Atlases.commonAtlas.a("btn_red"), FontHelper.font, Strings.get("newgame"));
		pane.c(btnNo);
		btnNo.a(-130, 50, 1);
		btnNo.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				Sounds.play("click.mp3");
				pane.a(a_2.a(a_2.b(0, 0, 0.2f, com.badlogic.gdx.math.e.N), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
						newGameCallback.e();
						return true;
					}
				})));
			}
		});

		// Despite its name, this button runs exitCallback.
		com.badlogic.gdx.f.a.b.a_2 btnShare = UiFactory.createButton(Atlases.commonAtlas, "btn_exit");
		pane.c(btnShare);
		btnShare.a(300, -210, 1);
		btnShare.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				Sounds.play("click.mp3");
				pane.a(a_2.a(a_2.b(0, 0, 0.2f, com.badlogic.gdx.math.e.N), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
						exitCallback.e();
						return true;
					}
				})));
			}
		});
	}

	/**
	 * The argument order is resume, new game, exit, which differs from the field declaration
	 * order. A null argument fails with NullPointerException only when its button is clicked.
	 */
	public void setCallbacks(h resumeCallback, h newGameCallback, h exitCallback) {
		this.resumeCallback = resumeCallback;
		this.newGameCallback = newGameCallback;
		this.exitCallback = exitCallback;
	}
}
