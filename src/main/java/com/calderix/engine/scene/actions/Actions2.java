package com.calderix.engine.scene.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An action that calls its ActAction every frame until it returns true.
 */
public class Actions2 extends Action {

    public interface ActAction {
        boolean act(float delta, Actor actor);
    }

    private ActAction action;

    public static Actions2 create(ActAction action) {
        Actions2 result = new Actions2();
        result.action = action;
        return result;
    }

    @Override
    public boolean act(float delta) {
        return action.act(delta, actor);
    }
}
