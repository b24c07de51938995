/*
 * Shrinks a fill image as the shared board's remaining time runs down, through one per-frame
 * action. Each frame it subtracts the frame delta from BoardModel's timeLeft and fires onWarning
 * once when time drops below a stored threshold. It fires onComplete when time reaches zero, and
 * stops early, at full width, once the board reports completion.
 */
package com.calderix.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calderix.App;
import com.calderix.engine.scene.actions.Actions2;
import com.calderix.board.BoardModel;
import com.calderix.scene.ClipDrawable;

public class CountdownBar extends Group {

	int warningTime = 5;
	ClipDrawable fillBar = new ClipDrawable();
	private float totalTime;
	Image target;
	Runnable onComplete;
	Runnable onWarning;
	boolean warningPending;

	public CountdownBar(Image background, Image target, float time,
			Runnable onComplete, Runnable onWarning) {
		// The fill goes in first, so the background added after it draws on top.
		addActor(fillBar);
		this.target = target;
		this.onComplete = onComplete;
		this.onWarning = onWarning;
		background.setPosition(-5, -5);
		addActor(background);
		// Cleared on the first warning, so onWarning runs at most once per bar.
		warningPending = true;
		this.totalTime = time;
		setUp();
	}

	private void setUp() {
		fillBar.addActor(target);
		target.setPosition(0, 0);
		fillBar.setBounds(0, 0, target.getWidth(), target.getHeight());
		// This local shadows the field of the same name; the threshold comes from the stored
		// preference, 2 if unset.
		final int warningTime = App.Preferences.getInt("extraTimePoint",
				2);
		addAction(Actions2.create((float delta, Actor actor) -> {
            if (BoardModel.getInstance().isCompleted()) { // one game
                // completed
                fillBar.setBounds(0, 0, target.getWidth(), target.getHeight());
                return true;
            }
            BoardModel.getInstance().timeLeft -= delta;
            // On the warning frame the lambda returns before resizing, so the width lags by one
            // frame.
            if (warningPending && (BoardModel.getInstance().timeLeft < warningTime)) {
                warningPending = false;
                if (App.Preferences.isSoundOn() && onWarning != null)
                    onWarning.run();
                return false;
            }
            if (BoardModel.getInstance().timeLeft > 0) {
                // Example: timeLeft 15 with totalTime 60 gives r = 0.25, a quarter of the target's
                // width.
                float r = BoardModel.getInstance().timeLeft / totalTime;
                fillBar.setBounds(0, 0, target.getWidth() * r, target.getHeight());
                return false;
            } else {
                if (onComplete != null)
                    onComplete.run();
                return true;
            }
        }));
	}

}
