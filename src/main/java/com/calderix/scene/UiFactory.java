/*
 * Wraps atlas regions in scene2d images and buttons. Every button uses the region as its up look
 * and a gray-tinted copy as its down look, with no checked look.
 */
package com.calderix.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Images and buttons from atlas regions; a pressed button shows darker.
 */
public class UiFactory {

    public static Image createImage(TextureAtlas atlas, String name) {
        return new Image(atlas.findRegion(name));
    }

    public static Button createButton(TextureAtlas atlas, String name) {
        return createButton(atlas.findRegion(name));
    }

    public static Button createButton(TextureRegion region) {
        TextureRegionDrawable up = new TextureRegionDrawable(region);
        // The gray tint multiplies the region's colours, so the pressed state shows darker.
        return new Button(new Button.ButtonStyle(up, up.tint(Color.GRAY), null));
    }

    public static Button createTextButton(TextureRegion region, BitmapFont font, String text) {
        TextureRegionDrawable up = new TextureRegionDrawable(region);
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(up, up.tint(Color.GRAY), null, font);
        TextButton button = new TextButton(text, style);
        // The button takes the region's pixel size whatever the text, so a 200 by 80 region gives
        // a 200 by 80 button.
        button.setSize(region.getRegionWidth(), region.getRegionHeight());
        return button;
    }
}
