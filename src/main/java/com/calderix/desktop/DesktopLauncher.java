/*
 * Opens a 576 by 1024 window, the same 9:16 shape as the 720 by 1280 stage that GameMain sets up,
 * capped at 60 frames a second in the foreground.
 */
package com.calderix.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.calderix.GameMain;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tile Match");
        config.setWindowedMode(576, 1024);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new GameMain(new DesktopServices()), config);
    }
}
