/*
 * Plays sound effects, loading each file on first use and keeping it by name.
 */
package com.calderix.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;
import com.calderix.App;

/**
 * Sound effects by file name, loaded once.
 */
public class Sounds {
    private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();

    public static void load(String name) {
        if (!sounds.containsKey(name)) {
            sounds.put(name, Gdx.audio.newSound(Gdx.files.internal(name)));
        }
    }

    public static void play(String name) {
        // The switch is checked on every call, so a change takes effect at once, and no file is
        // loaded while sound is off.
        if (App.Preferences.isSoundOn()) {
            load(name);
            sounds.get(name).play();
        }
    }
}
