/*
 * Keeps one TextureAtlas per file name, loaded on first request. Fonts are not cached, so each
 * bitmapFont call loads a new one. Both pass true to flip the images for the stage's y-down
 * camera.
 */
package com.calderix.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Loads atlases once each and fonts, flipped for the stage's y-down camera.
 */
public class Assets {
    private static final ObjectMap<String, TextureAtlas> atlases = new ObjectMap<String, TextureAtlas>();

    public static TextureAtlas getAtlas(String name) {
        TextureAtlas atlas = atlases.get(name);
        if (atlas == null) {
            atlas = new TextureAtlas(Gdx.files.internal(name), true);
            atlases.put(name, atlas);
        }
        return atlas;
    }

    public static BitmapFont bitmapFont(String name) {
        return new BitmapFont(Gdx.files.internal(name), true);
    }
}
