package com.calderix.assets;

import com.badlogic.gdx.graphics.g2d.l;

import com.calderix.scene.Assets;

/**
 * Both atlases load during class initialization, on first access to Atlases.
 */
public class Atlases {

    public static l playAtlas = Assets.getAtlas("play.atlas");
    public static l commonAtlas = Assets.getAtlas("common.atlas");
}
