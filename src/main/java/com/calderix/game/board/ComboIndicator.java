/*
 * Shows a combo counter with a shrinking timer bar. registerCombo starts or extends a combo and
 * refills comboTimer to comboDuration. act counts the timer down each frame and scales the bar to
 * the fraction left; when it runs out, act hides the display and zeroes the count. getComboBonus
 * turns the current count into extra points. comboDuration is static and re-read from preferences
 * by each constructor, so the most recently built instance sets it for all instances.
 */
package com.calderix.game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.engine.graphics.particle.EffectFactory;
import com.calderix.engine.graphics.particle.Emitter;
import com.calderix.engine.scene.actions.CustomActions;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.App.Preferences;

public class ComboIndicator extends Group {

	public static float comboDuration;

	int comboCount = 0;
	float comboTimer = 0;

	Label label;
	Label shadowLabel;
	CircleShape timerBar;
	Group container = new Group();

	public ComboIndicator() {

		// A stored value that is not a number throws NumberFormatException here.
		comboDuration = Float.parseFloat(Preferences.getString("comboDur", "1.5"));

		addActor(container);

		// Placeholder text that registerCombo replaces; the whole container stays hidden until
		// then.
		label = FontHelper.createLabel("Combo 1(20 \u0111i\u1ec3m)", Color.WHITE, .7f);
		container.addActor(label);
		label.setAlignment(Align.center);
		label.setPosition(0, 0);

		shadowLabel = FontHelper.createLabel("Combo 1(20 \u0111i\u1ec3m)", Color.WHITE, .7f);
		shadowLabel.setAlignment(Align.center);
		container.addActor(shadowLabel);
		shadowLabel.setPosition(0, 0);

		timerBar = new CircleShape();
		timerBar.setRect(true, 0.0f, 0.0f, 200, 5f);
		timerBar.setColor(1f, 1f, 1f, 1.0f);
		timerBar.setPosition(label.getX(Align.center) - 100,
				label.getY(Align.center) + 20, Align.center);
		container.addActor(timerBar);
		container.setVisible(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The timer may drop below zero for one frame before it is clamped.
		comboTimer -= delta;
		if (comboTimer <= 0) {
			comboTimer = 0;
			comboCount = 0;
			container.setVisible(false);
		} else {
			// Example: 0.75 s left of 1.5 s scales the bar to half width.
			float progress = comboTimer / comboDuration;
			timerBar.setScaleX(progress);
		}
	}

	public int getComboBonus() {
		// Example: count 3 with 50 points per step gives 100; counts 0 and 1 give 0, because of
		// the clamp.
		return Math.max((comboCount - 1) * GameConfig.comboBonusPoints, 0);
	}

	public void registerCombo() {
		container.setVisible(true);
		// a hit within the combo window extends the current combo
		if (comboTimer > 0) {
			comboCount++;
		} else {
			comboCount = 1;
		}
		if (comboCount > BoardModel.getInstance().getBestCombo()) {
			BoardModel.getInstance().setBestCombo(comboCount);
		}
		// Every hit refills the full window, so the combo survives as long as hits keep arriving
		// within comboDuration of each other.
		comboTimer = comboDuration;

		Emitter effect = EffectFactory.get("combo.p").spawn(this,
				label.getX(Align.center), label.getY(Align.center));

		effect.getEffect().scaleEffect(1.2f);
		effect.setAutoRemove(true);

		String comboText = getComboBonus() > 0 ? "COMBO "+comboCount+"(+ "+getComboBonus()+" \u0110I\u1ec2M)" : "COMBO "+comboCount;
		label.setText(comboText);
		// The label slides from x = -50 to 0 while fading in over 0.2 s; the shadow copy grows and
		// fades out over 0.6 s as a pulse.
		label.setPosition(-50, 0);

		label.setColor(1, 1, 1, 0);
		label.addAction(Actions.parallel(
				Actions.moveTo(0f, 0f, 0.2f),
				Actions.fadeIn(0.2f)));

		shadowLabel.setText(comboText);
		shadowLabel.setPosition(0, 0);
		shadowLabel.setFontScale(0.7f);

		shadowLabel.setColor(1, 1, 1, 1);
		shadowLabel.addAction(Actions.parallel(
				CustomActions.scaleTo(1.2f, 1.2f, 0.3f,
						Interpolation.linear),
				Actions.fadeOut(0.6f)));

	}
}
