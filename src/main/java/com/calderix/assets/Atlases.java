/*
 * Loads the play and common texture atlases through Assets into static fields the first time this
 * class is used.
 */
package com.calderix.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.calderix.scene.Assets;

public class Atlases {

    public static TextureAtlas playAtlas = Assets.getAtlas("play.atlas");
    public static TextureAtlas commonAtlas = Assets.getAtlas("common.atlas");
}
