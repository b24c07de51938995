package com.calderix.game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.calderix.engine.graphics.CircleShape;
import com.calderix.engine.graphics.particles.EffectFactory;
import com.calderix.engine.graphics.particles.Emitter;
import com.calderix.engine.scene.actions.CustomActions;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.util.Preferences;

public class ComboIndicator extends Group {

	public static float comboDuration;

	int comboCount = 0;
	float comboTimer = 0;

	Label label;
	Label shadowLabel;
	CircleShape timerBar;
	Group container = new Group();

	public ComboIndicator() {

		// comboDuration is static and reread by every constructor, so the last instance built sets
		// it for all. A non-numeric value throws NumberFormatException.
		comboDuration = Float.parseFloat(Preferences.get("comboDur", "1.5"));

		c(container);

		label = FontHelper.createLabel("Combo 1(20 \u0111i\u1ec3m)", Color.a, .7f);
		container.c(label);
		label.f(Align.center);
		label.a(0, 0);

		shadowLabel = FontHelper.createLabel("Combo 1(20 \u0111i\u1ec3m)", Color.a, .7f);
		shadowLabel.f(Align.center);
		container.c(shadowLabel);
		shadowLabel.a(0, 0);

		timerBar = new CircleShape();
		timerBar.init(true, 0.0f, 0.0f, 200, 5f);
		timerBar.b(1f, 1f, 1f, 1.0f);
		timerBar.a(label.a(Align.center) - 100,
				label.b(Align.center) + 20, Align.center);
		container.c(timerBar);
		container.a(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		comboTimer -= delta;
		// Once the window runs out, the combo resets to zero and the indicator hides.
		if (comboTimer <= 0) {
			comboTimer = 0;
			comboCount = 0;
			container.a(false);
		} else {
			// Progress runs from 1 down to 0. With 0.75 s left of 1.5 s it is 0.5.
			float progress = comboTimer / comboDuration;
			timerBar.f(progress);
		}
	}

	public int getComboBonus() {
		// The first hit earns nothing. Combo 3 earns (3-1)*50 = 100.
		return Math.max((comboCount - 1) * GameConfig.comboBonusPoints, 0);
	}

	public void registerCombo() {
		container.a(true);
		// a hit within the combo window extends the current combo
		if (comboTimer > 0) {
			comboCount++;
		} else {
			comboCount = 1;
		}
		if (comboCount > BoardModel.getInstance().getBestCombo()) {
			BoardModel.getInstance().setBestCombo(comboCount);
		}
		// The window restarts from each hit, not from the first one.
		comboTimer = comboDuration;

		Emitter em = EffectFactory.create("combo.p").attach(this,
				label.a(Align.center), label.b(Align.center));

		em.L().a(1.2f);
		em.e(true);

		// The text reads getComboBonus after comboCount is updated, so it shows the new bonus.
		String cmb = getComboBonus() > 0 ? "COMBO "+comboCount+"(+ "+getComboBonus()+" \u0110I\u1ec2M)" : "COMBO "+comboCount;
		label.a(cmb);
		label.a(-50, 0);

		label.b(1, 1, 1, 0);
		label.a(Actions.b(
				Actions.a(0f, 0f, 0.2f),
				Actions.b(0.2f)));

		shadowLabel.a(cmb);
		shadowLabel.a(0, 0);
		shadowLabel.j(0.7f);

		shadowLabel.b(1, 1, 1, 1);
		shadowLabel.a(Actions.b(
				CustomActions.scaleTo(1.2f, 1.2f, 0.3f,
						Interpolation.a),
				Actions.a(0.6f)));

	}
}
