package com.calderix.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

/**
 * Stage layers in drawing order; each holds the LayerActor that StageManager created for it.
 */
public enum Layer {
    ui, top;

    private LayerActor actor;

    public void setActor(LayerActor actor) {
        this.actor = actor;
    }

    public LayerActor getActor() {
        return actor;
    }

    /**
     * No layer re-sorts its children.
     */
    public Comparator<Actor> getComparator() {
        return null;
    }
}
