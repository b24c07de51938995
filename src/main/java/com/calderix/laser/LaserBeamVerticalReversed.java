package com.calderix.laser;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calderix.scene.Assets;

/**
 * Same three-part beam, laid out toward smaller y starting at y. The regions are flipped
 * vertically like LaserBeam's.
 */
public class LaserBeamVerticalReversed extends Actor {

	TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[3];
	float length = 400;
	int offset = 0;
	int speed = 10;

	public LaserBeamVerticalReversed(){
		TextureAtlas atlas = Assets.atlas("play.atlas");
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
	public void a(float delta) {

		super.a(delta);

		if (regions[1] != null) {
			int num = (int) Math.min(regions[1].s(), length);
			// Wraps at the smaller of height and length. Both must be at least 1, or the modulo
			// divides by zero.
			offset = (offset + speed) % (num);
		}

	}

	@Override
	public void draw(a_2 batch, float alpha) {

		drawSegments(batch);
	}

	private void drawSegments(a_2 batch) {
		if (regions[1] == null || regions[0] == null || regions[2] == null)
			return;
		int height = regions[1].s();
		int width = regions[1].r();
		float xx = m() - width/2;
		float y = n();

		int numparts = (int) ((length - offset) / (float) (height));
		int out = (int) ((length - offset) % (float) (height));

		// This is clamped after numparts and out. If length drops below offset, only the start
		// piece is drawn.
		offset = Math.min(offset, (int) length);

		// draw out start
		if (offset >= 1) {

			// Derived from the tile piece each frame, not from the start piece's previous state.
			regions[0].b(regions[1].q()
					+ (height) - offset);
			regions[0].d(offset);
			batch.a(regions[0], (int) xx, y - offset, width / 2, height, width,
					offset, x(), 1, 0);
		}

		// draw tile
		for (int i = 0; i < numparts; i++) {
			batch.a(regions[1], (int) xx,
					y - height - offset
							- ( (i * (height))),
					width / 2, height, width, height, x(), 1, 0);
		}

		// draw out end
		if (out >= 1) {
			regions[2].d(out);
			batch.a(regions[2], (int) xx, y
					- offset - (numparts * (height)) - out, width / 2, height, width,
					out, x(), 1, 0);
		}
	}

}
