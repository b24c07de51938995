/*
 * Builds a modal that offers a video reward of hints and random moves, with a watch-now button and
 * a later button. buildUi runs from the constructor and lays out a shade, a pane that pops in from
 * zero scale, a message, two icon-and-count pairs and the buttons. The reward counts come from
 * GameConfig once, when the dialog is built, so a later change to them does not update an open
 * dialog. Each button shrinks the pane first and only then runs its callback. The callback fields
 * are public and can also be replaced through setCallbacks.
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
import com.calderix.App.Strings;
import com.calderix.assets.Atlases;
import com.calderix.board.FontHelper;
import com.calderix.game.board.GameConfig;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.engine.scene.actions.Actions2;

public class HintDialog extends Group {
	public RunnableAction watchNowCallback;
	public RunnableAction laterCallback;

	public HintDialog() {
		buildUi();
		// These are created after buildUi. That order holds only because the listeners dereference
		// the fields on click, never during layout.
		watchNowCallback = new RunnableAction();
		laterCallback = new RunnableAction();
	}

	public void buildUi() {
		CircleShape shade = new CircleShape();
		shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
		shade.setColor(0, 0, 0, 0.95f);
		addActor(shade);

		Group pane = new Group();
		addActor(pane);
		pane.setScale(0);
		pane.setOrigin(Align.center);
		pane.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
		// With a zero-size pane the centre origin is (0,0), so the 0.6 s swingOut grow happens
		// about the viewport centre.
		pane.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));

		Image bg = UiFactory.createImage(Atlases.commonAtlas, "panel");
		pane.addActor(bg);
		bg.setPosition(0, 0, Align.center);

		Image bar = UiFactory.createImage(Atlases.commonAtlas, "tittle_notice");
		pane.addActor(bar);
		bar.setPosition(0, -170, Align.center);

		Label desc = FontHelper.createLabel(Strings.get("ads"), Color.WHITE, 0.8f);
		desc.setAlignment(Align.center);
		pane.addActor(desc);
		desc.setPosition(0, -80, Align.center);

		// Both counts are read once here and baked into the label text. For example, 3 becomes
		// "x3".
		int hint = GameConfig.getVideoAwardCount();
		int random = GameConfig.getVideoAwardReward();

		Image hintIcon = UiFactory.createImage(Atlases.playAtlas, "btn_hint");
		pane.addActor(hintIcon);
		hintIcon.setPosition(-80, -30, Align.center);

		// Amount label placed to the right of its icon
		Label hintLabel = FontHelper.createLabel("x" + hint, Color.YELLOW, 0.8f);
		hintLabel.setAlignment(Align.left);
		pane.addActor(hintLabel);
		// getX() is the icon's left edge, not its centre, so the label starts 50 units right of
		// that edge whatever the icon's width is. getY(Align.center) lines up the label's
		// left-middle anchor with the icon's vertical centre.
		hintLabel.setPosition(hintIcon.getX() + 50, hintIcon.getY(Align.center), Align.left);

		Image randomIcon = UiFactory.createImage(Atlases.playAtlas, "btn_random");
		pane.addActor(randomIcon);
		randomIcon.setPosition(60, -30, Align.center);

		Label randomLabel = FontHelper.createLabel("x" + random, Color.YELLOW, 0.8f);
		randomLabel.setAlignment(Align.left);
		pane.addActor(randomLabel);
		// Same rule as the hint pair. Because the icons are centred at x = -80 and x = 60, each
		// label's position depends on its own icon's width.
		randomLabel.setPosition(randomIcon.getX() + 50, randomIcon.getY(Align.center), Align.left);

		Button btnYes = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, Strings.get("watchnow"));
		pane.addActor(btnYes);
		btnYes.setPosition(130, 50, Align.center);
		btnYes.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.play("click.mp3");
				// The callback action starts only after the 0.5 s shrink in the sequence
				// completes. The field is read at that moment, so a callback swapped in during the
				// shrink is the one that runs.
				pane.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, Actor actor) {
						watchNowCallback.run();
						return true;
					}
				})));
			}
		});

		Button btnNo = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_red"), FontHelper.font, Strings.get("later"));
		pane.addActor(btnNo);
		// Mirrors the watch-now button at x = -130 and ends with laterCallback after the same
		// shrink.
		btnNo.setPosition(-130, 50, Align.center);
		btnNo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.play("click.mp3");
				pane.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, Actor actor) {
						laterCallback.run();
						return true;
					}
				})));
			}
		});
	}

	public void setCallbacks(RunnableAction watchNowCallback, RunnableAction laterCallback) {
		this.watchNowCallback = watchNowCallback;
		this.laterCallback = laterCallback;
	}
}
