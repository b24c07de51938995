package com.calderix.board.pairing;

import com.calderix.board.Tile;

/** Boards as text: one string per row, '.' an empty cell, any other char a tile of that value. */
final class Boards {
	static Tile[][] parse(String... rows) {
		Tile[][] tiles = new Tile[rows.length][rows[0].length()];
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length(); c++)
				if (rows[r].charAt(c) != '.')
					tiles[r][c] = new Tile(rows[r].charAt(c), r, c);
		return tiles;
	}

	static String draw(Tile[][] tiles) {
		StringBuilder out = new StringBuilder();
		for (int r = 0; r < tiles.length; r++) {
			for (int c = 0; c < tiles[r].length; c++) {
				Tile t = tiles[r][c];
				// a tile whose own position disagrees with its cell shows as '?'
				out.append(t == null ? '.' : t.getRow() != r || t.getCol() != c ? '?' : (char) t.getValue());
			}
			out.append(r + 1 < tiles.length ? "/" : "");
		}
		return out.toString();
	}
}
