package com.calderix.board.pairing;

import com.badlogic.gdx.utils.Array;
import com.calderix.board.Tile;

public final class TileFinder {
	private TileFinder() {
	}

	/** Every non-null tile with the given value, in row-major order. */
	public static Array<Tile> findByValue(Tile[][] tiles, int value) {
		Array<Tile> out = new Array<Tile>();
		for (Tile[] row : tiles) {
			for (Tile tile : row) {
				if (tile != null && tile.getValue() == value)
					out.add(tile);
			}
		}
		return out;
	}
}
