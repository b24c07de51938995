/*
 * Builds a modal that offers extra time, sized from the board's tile count, with a watch-now
 * button and a no button. buildUi runs from the constructor and places every actor relative to a
 * pane centred on the viewport. The pane grows from zero scale when the dialog opens and shrinks
 * back before either choice is reported. The click handlers read the callback fields only when the
 * shrink ends, so callbacks given to setCallbacks any time before a click are the ones that run.
 */
package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calderix.App.Preferences;
import com.calderix.App.Strings;
import com.calderix.assets.Atlases;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.engine.scene.actions.Actions2;

public class ExtraTimeDialog extends Group {
	RunnableAction watchNowCallback;
	RunnableAction noCallback;

	public ExtraTimeDialog() {
		buildUi();
		// The listeners attached by buildUi read these fields only on a click, so assigning them
		// after buildUi still makes them non-null before any handler can use them.
		watchNowCallback = new RunnableAction();
		noCallback = new RunnableAction();
	}

	public void buildUi() {
		CircleShape shade = new CircleShape();
		shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
		shade.setColor(0, 0, 0, 0.95f);
		addActor(shade);

		Group pane = new Group();
		addActor(pane);
		// A new Group has zero size, so centre alignment puts its origin at (0,0). The pane
		// therefore scales about the viewport centre, from 0 to 1 over 0.6 s, and swingOut
		// overshoots slightly before it settles.
		pane.setScale(0);
		pane.setOrigin(Align.center);
		pane.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
		pane.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));

		Image bg = UiFactory.createImage(Atlases.commonAtlas, "panel");
		pane.addActor(bg);
		bg.setPosition(0, 0, Align.center);

		Image bar = UiFactory.createImage(Atlases.commonAtlas, "tittle_notice");
		pane.addActor(bar);
		bar.setPosition(0, -170, Align.center);

		// The default "1f" parses because parseFloat accepts a float suffix. A stored value that
		// is not a number throws NumberFormatException, and the constructor fails.
		float multiply = Float.parseFloat(Preferences.getString("extraTimeMultiply", "1f"));
		// The cast truncates toward zero. With a multiplier of 1.5, 37 tiles give 55.5, which
		// becomes 55, and 80 tiles give 120, which the cap lowers to 100.
		int extraTime = (int) (BoardModel.getInstance().countTiles() * multiply);
		// The offered extra time is capped at 100
		if (extraTime > 100) {
			extraTime = 100;
		}
		Label desc = FontHelper.createLabel(Strings.get("timerads", extraTime), Color.WHITE, 0.8f);
		desc.setAlignment(Align.center);
		pane.addActor(desc);
		desc.setPosition(0, -100, Align.center);

		Button btnYes = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, Strings.get("watchnow"));
		pane.addActor(btnYes);
		btnYes.setPosition(130, 70, Align.center);
		btnYes.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.play("click.mp3");
				// Actions.sequence starts the callback action only after the 0.5 s swingIn shrink
				// has finished, so the pane is hidden when watchNowCallback runs.
				pane.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, Actor actor) {
						watchNowCallback.run();
						return true;
					}
				})));
			}
		});

		Button btnNo = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_red"), FontHelper.font, Strings.get("no"));
		pane.addActor(btnNo);
		// Mirrors the watch-now button at x = -130 and reports through noCallback after the same
		// shrink.
		btnNo.setPosition(-130, 70, Align.center);
		btnNo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.play("click.mp3");
				pane.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, Actor actor) {
						noCallback.run();
						return true;
					}
				})));
			}
		});
	}

	public void setCallbacks(RunnableAction watchNowCallback, RunnableAction noCallback) {
		this.watchNowCallback = watchNowCallback;
		this.noCallback = noCallback;
	}
}
