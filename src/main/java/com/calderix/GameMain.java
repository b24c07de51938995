/*
 * Starts the game. The constructor stores the launcher's services in a static field that the rest
 * of the code reads, and create sets up the stage, font and strings before it shows the menu.
 */
package com.calderix;

import com.badlogic.gdx.ApplicationListener;
import com.calderix.board.FontHelper;
import com.calderix.scene.StageManager;
import com.game.PlatformServices;

/**
 * The game's entry point, created by each launcher with its platform services.
 */
public class GameMain implements ApplicationListener {

    public static PlatformServices services;

    public GameMain(PlatformServices services) {
        GameMain.services = services;
    }

    @Override
    public void create() {
        // This must come before show, which builds actors into the stage layers.
        StageManager.init(720, 1280, 0f, 0f, null);
        FontHelper.loadFont();
        App.Strings.load();
        App.getMenuScreen().show();
    }

    @Override
    public void resize(int width, int height) {
        StageManager.resize(width, height);
    }

    @Override
    public void render() {
        StageManager.render();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
