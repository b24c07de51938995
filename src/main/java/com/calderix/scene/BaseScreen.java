package com.calderix.scene;

/**
 * A screen builds its actors into the stage layers in show(); changing screens clears the layers.
 */
public abstract class BaseScreen {

    public abstract void show();

    public void resize() {
    }

    public void pause() {
    }

    public void dispose() {
    }

    public void setScreen(BaseScreen screen) {
        dispose();
        StageManager.clearLayers();
        screen.show();
    }
}
