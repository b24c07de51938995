/*
 * Scene2d actor that draws an animated beam of a given length by stacking vertically flipped
 * copies of one atlas region upward from its position, centred on x. act scrolls offset by speed,
 * and drawSegments then draws an offset-tall piece at the bottom, numparts full pieces above it
 * and an out-tall remainder at the top.
 */
package com.calderix.laser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calderix.scene.Assets;

public class LaserBeam extends Actor{
	

	/**
	 * Separate copies let each piece be trimmed with setRegionHeight without affecting the others.
	 */
	TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[3];
	float length = 400;
	int offset = 0;
	int speed = 10;

	public LaserBeam(){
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
		Gdx.app.log("laser", "initRegions");
	}

	@Override
	public void act(float delta) {

		super.act(delta);

		if (regions[1] != null) {
			int num = (int) Math.min(regions[1].getRegionHeight(), length);
			// Wraps at the smaller of region height and length. Example with speed 14 and height
			// 64: offset goes 14, 28, 42, 56, then 70 % 64 = 6.
			offset = (offset + speed) % num;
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

		// Example: length 400, height 64, offset 14 gives numparts 6 and out 2, spanning 14 + 384
		// + 2 = 400.
		int numparts = (int) ((length - offset) / height);
		int out = (int) ((length - offset) % height);

		offset = Math.min(offset, (int) length);

		// draw out start
		if (offset >= 1) {
			regions[0].setRegionHeight(offset);
			batch.draw(regions[0], (int)xx, y, 
					width / 2,height, 
					width,offset, 
					getScaleX(),1, 0);
		}

		// draw tile
		for (int i = 0; i < numparts; i++) {
			batch.draw(regions[1], (int)xx,
					offset + y + i * (height), 
					width/2, height,
					width, height,
					getScaleX(), 1, 0);
		}

		// draw out end
		if (out >= 1) {
			regions[2].setRegionHeight(out);
			// Moves regions[2] so it shows the final out rows of the source region rather than its
			// first ones.
			regions[2].setRegionY(regions[1].getRegionY()
					+ (height) - out);
			batch.draw(regions[2], (int)xx,
					offset + y + numparts * (height), 
							width / 2,
							height, 
							width, out, 
							getScaleX(), 1, 0);
		}
	}



}
