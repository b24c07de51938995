package com.calderix.laser;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calderix.scene.Assets;

/**
 * Same three-part beam, laid out toward larger x starting at x. y sits half of width below n().
 */
public class LaserBeamVertical extends Actor{
	

	TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[3];
	float length = 400;
	int offset = 0;
	int speed = 10;

public LaserBeamVertical(){
		TextureAtlas atlas = Assets.atlas("play.atlas");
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
	public void a(float delta) {

		super.a(delta);

		if (regions[1] != null) {
			int num = (int) Math.min(regions[1].r(), length);
			// Wraps at the smaller of height and length. Both must be at least 1, or the modulo
			// divides by zero.
			offset = (offset + speed) % ( num);
		}

	}

	@Override
	public void draw(a_2 batch, float alpha) {

		drawSegments(batch);
	}

	private void drawSegments(a_2 batch) {
		if (regions[1] == null || regions[0] == null || regions[2] == null)
			return;
		int width = regions[1].s();
		int height = regions[1].r();
		float x = m();
		int y = (int) (n() - width / 2);
		int numparts = (int) ((length - offset) / (float)( height));
		int out = (int) ((length - offset) % (float)( height));

		// This is clamped after numparts and out, so a length below offset draws only the start
		// piece.
		offset = Math.min(offset, (int) length);

		// draw out start
		if (offset >= 1) {
			// The start piece is derived from the tile piece each frame, before its other
			// adjustment. The end piece gets no such step.
			regions[0].a(regions[1].p()
					+ (height) - offset);
			regions[0].c(offset);
						
			batch.a(regions[0],
					x,
					y,
					height,
					width / 2,
					offset, width, 
					1, y(), 0);
		}

		// draw tile
		for (int i = 0; i < numparts; i++) {
			batch.a(regions[1],					
					x + offset
							+ (

							i * (height)),
					y, height, width / 2,
					height, width, x(), y(), 0);
		}

		// draw out end
		if (out >= 1) {
			regions[2].c(out);
			batch.a(regions[2],
					x + offset
							+ (numparts * (height)),
					y, height, width / 2, out, width, x(), y(), 0);
		}
	}



}
