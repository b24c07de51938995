package com.calderix.board.pairing;

import com.calderix.board.Tile;
import com.calderix.levels.LevelData;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a sliding board: after a removal, the tiles left in the removed tile's line within
 * the part gather toward the part's anchor end.
 */
public class SlideRule {
	/** The rules of the current board, one per part; empty when tiles don't slide. */
	public static final List<SlideRule> RULES = new ArrayList<SlideRule>();

	private final Tile[][] tiles;
	/** true: tiles slide along their column (the part spans rows); false: along their row. */
	private final boolean vertical;
	/** The part covers indices start (inclusive) to end (exclusive) along the slide axis. */
	private final int start, end;
	/** true: tiles gather toward end - 1; false: toward start. */
	private final boolean towardHigh;

	private SlideRule(Tile[][] tiles, boolean vertical, int start, int end, boolean towardHigh) {
		this.tiles = tiles;
		this.vertical = vertical;
		this.start = start;
		this.end = end;
		this.towardHigh = towardHigh;
	}

	/**
	 * Rebuilds RULES from the level's sliceDirection (0 none, 1 along columns, 2 along rows),
	 * nPartition (equal parts along that axis) and sliceAnchor (0 low end, 1 high end, 2 even parts
	 * to their high end and odd parts to their low end). tiles is kept, not copied.
	 */
	public static void prepare(int level, int mode, Tile[][] tiles) {
		RULES.clear();
		LevelData data = LevelData.getLevel(level, mode);
		if (data.sliceDirection != 1 && data.sliceDirection != 2)
			return;
		boolean vertical = data.sliceDirection == 1;
		int length = vertical ? data.row : data.col;
		int parts = Math.max(1, data.nPartition);
		for (int i = 0; i < parts; i++) {
			boolean towardHigh = data.sliceAnchor == 1 || (data.sliceAnchor == 2 && i % 2 == 0);
			RULES.add(new SlideRule(tiles, vertical, i * length / parts, (i + 1) * length / parts,
					towardHigh));
		}
	}

	/**
	 * The moves that compact the removed tile's line within this part, listed from the tile farthest
	 * from the anchor to the nearest; only tiles that change cell are listed. Executed in reverse
	 * order, each tile moves into a cell already vacated.
	 */
	public ArrayList<Move<Tile, Offset>> collectMoves(Tile removedTile) {
		ArrayList<Move<Tile, Offset>> moves = new ArrayList<Move<Tile, Offset>>();
		int along = vertical ? removedTile.getRow() : removedTile.getCol();
		int line = vertical ? removedTile.getCol() : removedTile.getRow();
		if (along < start || along >= end)
			return moves;
		int step = towardHigh ? -1 : 1;
		int target = towardHigh ? end - 1 : start;
		// walk from the anchor outward; each tile found takes the next free cell
		for (int i = target; i >= start && i < end; i += step) {
			Tile tile = vertical ? tiles[i][line] : tiles[line][i];
			if (tile == null)
				continue;
			if (i != target) {
				int shift = target - i;
				moves.add(0, new Move<Tile, Offset>(tile,
						vertical ? new Offset(shift, 0) : new Offset(0, shift)));
			}
			target += step;
		}
		return moves;
	}
}
