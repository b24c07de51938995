/*
 * Scene2d actor that draws an animated beam downward from y, centred on x, using vertically
 * flipped copies of one atlas region. act advances offset by speed, wrapping it at the smaller of
 * the region height and the length. drawSegments then draws an offset-tall piece just below y,
 * followed by numparts full pieces and a final out-tall piece further down.
 */
package com.calderix.laser;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calderix.scene.Assets;

public class LaserBeamVerticalReversed extends Actor {

	/**
	 * Separate copies let each piece be moved and trimmed without affecting the others.
	 */
	TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[3];
	float length = 400;
	int offset = 0;
	int speed = 10;

	public LaserBeamVerticalReversed(){
		TextureAtlas atlas = Assets.getAtlas("play.atlas");
		speed = 14;
		initRegions(atlas.findRegion("laser1"));
	}
	
	public void setLength(float len) {
		length = len;
	}

	private void initRegions(TextureAtlas.AtlasRegion init) {

		for (int i = 0; i < regions.length; i++) {
			regions[i] = new TextureAtlas.AtlasRegion(init);
			regions[i].flip(false, true);
		}

	}

	@Override
	public void act(float delta) {

		super.act(delta);

		if (regions[1] != null) {
			int num = (int) Math.min(regions[1].getRegionHeight(), length);
			offset = (offset + speed) % (num);
		}

	}

	@Override
	public void draw(Batch batch, float alpha) {

		drawSegments(batch);
	}

	private void drawSegments(Batch batch) {
		if (regions[1] == null || regions[0] == null || regions[2] == null)
			return;
		int height = regions[1].getRegionHeight();
		int width = regions[1].getRegionWidth();
		float xx = getX() - width/2;
		float y = getY();

		// Example: length 300, height 64, offset 42 gives numparts 4 and out 2, so the pieces
		// reach 42 + 256 + 2 = 300 pixels below y.
		int numparts = (int) ((length - offset) / height);
		int out = (int) ((length - offset) % height);

		offset = Math.min(offset, (int) length);

		// draw out start
		if (offset >= 1) {

			// Moves regions[0] to the final offset rows of the source region before trimming it to
			// that height.
			regions[0].setRegionY(regions[1].getRegionY()
					+ (height) - offset);
			regions[0].setRegionHeight(offset);
			batch.draw(regions[0], (int) xx, y - offset, width / 2, height, width,
					offset, getScaleX(), 1, 0);
		}

		// draw tile
		for (int i = 0; i < numparts; i++) {
			batch.draw(regions[1], (int) xx,
					y - height - offset
							- ( (i * (height))),
					width / 2, height, width, height, getScaleX(), 1, 0);
		}

		// draw out end
		if (out >= 1) {
			regions[2].setRegionHeight(out);
			batch.draw(regions[2], (int) xx, y
					- offset - (numparts * (height)) - out, width / 2, height, width,
					out, getScaleX(), 1, 0);
		}
	}

}
