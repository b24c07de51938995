package com.calderix.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that can be paused: while paused its children neither act nor take touches.
 */
public class LayerActor extends Group {
    private boolean paused;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void act(float delta) {
        if (!paused) {
            super.act(delta);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return paused ? null : super.hit(x, y, touchable);
    }
}
