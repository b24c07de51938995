/*
 * Draws a plain shape with a ShapeRenderer in the middle of the stage's sprite batch. setRect or
 * setCircle picks the kind and bounds, and draw pauses the batch, renders the shape and resumes
 * the batch. Until a setter runs, the actor draws an outlined rectangle.
 */
package com.calderix.engine.shapes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A rectangle or circle in the actor's colour, filled or outlined; used for shades, bars and badges.
 */
public class CircleShape extends Actor {
    /**
     * One renderer is shared by every instance and is made on the first draw.
     */
    private static ShapeRenderer renderer;
    private boolean filled;
    private boolean circle;

    public void setRect(boolean filled, float x, float y, float width, float height) {
        this.filled = filled;
        circle = false;
        setBounds(x, y, width, height);
    }

    /**
     * x and y are the centre.
     */
    public void setCircle(boolean filled, float x, float y, float radius) {
        this.filled = filled;
        circle = true;
        // A centre of (100, 100) with radius 20 gives bounds at 80, 80, 40 by 40.
        setBounds(x - radius, y - radius, radius * 2, radius * 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (renderer == null) {
            renderer = new ShapeRenderer();
        }
        // The batch and the renderer can't draw at once, so the batch is ended here and begun
        // again afterwards.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Taking the batch's matrices puts the shape under the same camera and parent transforms
        // as the other actors.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.begin(filled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line);
        Color color = getColor();
        renderer.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (circle) {
            // Only width and scaleX set the radius; scaleY and rotation have no effect on circles.
            renderer.circle(getX() + getWidth() / 2, getY() + getHeight() / 2, getWidth() / 2 * getScaleX());
        } else {
            renderer.rect(getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
        renderer.end();
        batch.begin();
    }
}
