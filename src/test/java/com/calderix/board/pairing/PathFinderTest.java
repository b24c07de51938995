/*
 * Checks PathFinder on small text boards: two cells join by at most three straight segments
 * through empty cells, which may run one cell outside the board. The built path lists its segments
 * from the first point to the second.
 */
package com.calderix.board.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calderix.board.Tile;

import org.junit.Test;

public class PathFinderTest {

	/** Connects a to b and returns the built path as "row,col+dRow,dCol" per segment. */
	private static String path(Tile[][] tiles, int r1, int c1, int r2, int c2) {
		// buildPath is only called after connects has returned true, and the helper keeps that
		// order.
		PathFinder<Tile> finder = new PathFinder<Tile>(tiles, tiles.length, tiles[0].length);
		assertTrue(finder.connects(new Point(r1, c1), new Point(r2, c2)));
		finder.buildPath();
		StringBuilder out = new StringBuilder();
		// Each segment starts at its position and moves by delta, so "0,2+1,0 1,2+0,1" goes down
		// from (0,2) to (1,2), then right to (1,3).
		for (Pairing p : finder.path)
			out.append(p.position.row).append(',').append(p.position.col).append('+')
					.append(p.delta.rowDelta).append(',').append(p.delta.colDelta).append(' ');
		return out.toString().trim();
	}

	@Test
	public void straightAndOneTurn() {
		Tile[][] tiles = Boards.parse("a.ab", "xx.b");
		assertEquals("0,0+0,2", path(tiles, 0, 0, 0, 2));
		assertEquals("0,3+1,0", path(tiles, 0, 3, 1, 3));
		assertEquals("0,2+1,0 1,2+0,1", path(tiles, 0, 2, 1, 3));
	}

	@Test
	public void threeSegmentsInOrderFromStartToEnd() {
		Tile[][] tiles = Boards.parse("a.xx", "x.xx", "x..a", "xxxx");
		assertEquals("0,0+0,1 0,1+2,0 2,1+0,2", path(tiles, 0, 0, 2, 3));
		// The same route from the other end lists the segments in reverse, with negated deltas.
		assertEquals("2,3+0,-2 2,1+-2,0 0,1+0,-1", path(tiles, 2, 3, 0, 0));
	}

	@Test
	public void aroundTheOutsideRing() {
		Tile[][] tiles = Boards.parse("axa", "xxx", "bxb");
		// Rows and columns -1 and 3 lie outside the 3 x 3 board; the path turns through them
		// because the inner cells are full.
		assertEquals("0,0+-1,0 -1,0+0,2 -1,2+1,0", path(tiles, 0, 0, 0, 2));
		assertEquals("2,0+1,0 3,0+0,2 3,2+-1,0", path(tiles, 2, 0, 2, 2));
		assertEquals("0,0+0,-1 0,-1+2,0 2,-1+0,1", path(tiles, 0, 0, 2, 0));
		assertEquals("0,2+0,1 0,3+2,0 2,3+0,-1", path(tiles, 0, 2, 2, 2));
	}

	@Test
	public void noPathWhenEveryRouteNeedsAThirdTurn() {
		// a to b needs four segments (right, down, right, down or around the ring)
		Tile[][] tiles = Boards.parse("a.xx", "x.xx", "x...", "xxxb");
		assertFalse(new PathFinder<Tile>(tiles, 4, 4).connects(new Point(0, 0), new Point(3, 3)));
		// a tile between them blocks the straight line and the board blocks every detour
		tiles = Boards.parse("xxx", "axb", "xxx");
		assertFalse(new PathFinder<Tile>(tiles, 3, 3).connects(new Point(1, 0), new Point(1, 2)));
	}
}
