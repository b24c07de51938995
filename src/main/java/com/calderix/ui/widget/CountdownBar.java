package com.calderix.ui.widget;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.e;
import com.calderix.App;
import com.calderix.action.Actions2;
import com.calderix.board.BoardModel;
import com.calderix.scene.ClipDrawable;

public class CountdownBar extends e {

	int warningTime = 5;
	ClipDrawable fillBar = new ClipDrawable();
	private float totalTime;
	f target;
	Runnable onComplete;
	Runnable onWarning;
	boolean warned;

	public CountdownBar(f background, f target, float time,
			Runnable onComplete, Runnable onWarning) {
		c(fillBar);
		this.target = target;
		this.onComplete = onComplete;
		this.onWarning = onWarning;
		background.a(-5, -5);
		c(background);
		// True means the warning has not fired yet; it is cleared the one time it fires.
		warned = true;
		this.totalTime = time;
		setUp();
	}

	private void setUp() {
		fillBar.c(target);
		target.a(0, 0);
		fillBar.d(0, 0, target.o(), target.p());
		// This local value shadows the field; it comes from the "extraTimePoint" preference and
		// defaults to 2.
		final int warningTime = App.Preferences.getInt("extraTimePoint",
				2);
		a(Actions2.update((float delta, com.badlogic.gdx.f.a.b_2 action) -> {
            // Once the board is completed, the bar is set back to full width and the update ends
            // without running onComplete.
            if (BoardModel.getInstance().isCompleted()) { // one game
                // completed
                fillBar.d(0, 0, target.o(), target.p());
                return true;
            }
            // The countdown lives in the shared BoardModel instance, not in this widget.
            BoardModel.getInstance().timeLeft -= delta;
            if (warned && (BoardModel.getInstance().timeLeft < warningTime)) {
                warned = false;
                if (App.Preferences.isSoundOn() && onWarning != null)
                    onWarning.run();
                // The frame that fires the warning skips the bar update.
                return false;
            }
            if (BoardModel.getInstance().timeLeft > 0) {
                // Fill width is the fraction of time left, e.g. 15 of 60 seconds gives a quarter
                // of the target width.
                float r = BoardModel.getInstance().timeLeft / totalTime;
                fillBar.d(0, 0, target.o() * r, target.p());
                return false;
            } else {
                if (onComplete != null)
                    onComplete.run();
                return true;
            }
        }));
	}

}
