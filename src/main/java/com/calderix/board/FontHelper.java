/*
 * Keeps one shared bitmap font from Assets and builds scaled scene2d labels with it; loadFont must
 * run before createLabel, which reads the font field when it creates each label.
 */
package com.calderix.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calderix.scene.Assets;

public class FontHelper {
	public static BitmapFont font;

	public static void loadFont() {
		font = Assets.bitmapFont("font.fnt");
	}

	public static Label createLabel(String text, Color color,
			float scale) {

		Label label = new Label(text, 
				new Label.LabelStyle(font, color));
		label.setFontScale(scale);
		return label;
	}

}
