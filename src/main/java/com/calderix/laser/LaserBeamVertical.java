/*
 * Scene2d actor that draws an animated horizontal beam from copies of one atlas region. act
 * advances offset by speed and wraps it at the smaller of the region width and the length.
 * drawSegments then puts an offset-wide piece at x, followed by numparts full pieces and a last
 * piece of out columns to its right, so the three together span length.
 */
package com.calderix.laser;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calderix.scene.Assets;

/**
 * Same three-part beam, laid out toward larger x starting at x. y sits half of width below getY().
 */
public class LaserBeamVertical extends Actor{
	

	TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[3];
	float length = 400;
	int offset = 0;
	int speed = 10;

public LaserBeamVertical(){
		TextureAtlas atlas = Assets.getAtlas("play.atlas");
		speed = 14;
		initRegions(atlas.findRegion("laser1_2"));
	}

	public void setLength(float len) {
		length = len;
	}
	private void initRegions(TextureAtlas.AtlasRegion init) {

		for (int i = 0; i < regions.length; i++) {
			regions[i] = new TextureAtlas.AtlasRegion(init);
		}

	}

	@Override
	public void act(float delta) {

		super.act(delta);

		if (regions[1] != null) {
			int num = (int) Math.min(regions[1].getRegionWidth(), length);
			// Example with speed 14 and width 64: offset goes 14, 28, 42, 56, then 70 % 64 = 6.
			offset = (offset + speed) % ( num);
		}

	}

	@Override
	public void draw(Batch batch, float alpha) {

		drawSegments(batch);
	}

	private void drawSegments(Batch batch) {
		if (regions[1] == null || regions[0] == null || regions[2] == null)
			return;
		int width = regions[1].getRegionHeight();
		int height = regions[1].getRegionWidth();
		float x = getX();
		int y = (int) (getY() - width / 2);
		// Example: length 300, span 64, offset 42 gives numparts 4 and out 2: 42 + 256 + 2 = 300.
		int numparts = (int) ((length - offset) / height);
		int out = (int) ((length - offset) % height);

		// Runs after numparts and out are computed, so it caps only the leading piece, which
		// matters when setLength shrank length below offset.
		offset = Math.min(offset, (int) length);

		// draw out start
		if (offset >= 1) {
			// The leading piece takes the last offset columns of the source region, so its texture
			// continues into the full piece drawn right after it.
			regions[0].setRegionX(regions[1].getRegionX()
					+ (height) - offset);
			regions[0].setRegionWidth(offset);
						
			batch.draw(regions[0],
					x,
					y,
					height,
					width / 2,
					offset, width, 
					1, getScaleY(), 0);
		}

		// draw tile
		for (int i = 0; i < numparts; i++) {
			batch.draw(regions[1],					
					x + offset
							+ (

							i * (height)),
					y, height, width / 2,
					height, width, getScaleX(), getScaleY(), 0);
		}

		// draw out end
		if (out >= 1) {
			// regions[2] keeps the source region's left edge, so it shows the columns a full piece
			// would start with.
			regions[2].setRegionWidth(out);
			batch.draw(regions[2],
					x + offset
							+ (numparts * (height)),
					y, height, width / 2, out, width, getScaleX(), getScaleY(), 0);
		}
	}



}
