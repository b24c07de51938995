/*
 * Holds a tween for a Label's font scale, which the stock scale actions leave alone because they
 * change the actor's own scale.
 */
package com.calderix.engine.scene.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Actions that scene2d lacks.
 */
public class CustomActions {

    /**
     * Moves a Label's font scale to x, y.
     */
    public static Action scaleTo(final float x, final float y, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            float startX, startY;

            // The start scale is read when the action begins, not when it is built, so the tween
            // runs from the scale the label has at that moment. The target must be a Label.
            @Override
            protected void begin() {
                startX = ((Label) target).getFontScaleX();
                startY = ((Label) target).getFontScaleY();
            }

            // Percent is already eased by the interpolation; from a scale of 1 toward 2, a percent
            // of 0.5 gives 1.5.
            @Override
            protected void update(float percent) {
                ((Label) target).setFontScale(startX + (x - startX) * percent, startY + (y - startY) * percent);
            }
        };
    }
}
