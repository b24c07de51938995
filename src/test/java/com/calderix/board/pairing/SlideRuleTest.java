/*
 * Checks how the board slides tiles toward an anchor after removals. Each case restores a board
 * from text, with the slide settings delivered as a one-level remote level table, removes tiles,
 * slides once per removed tile and compares the drawn board. The level table and GameMain.services
 * are static, so they are swapped in before each test and put back after it.
 */
package com.calderix.board.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calderix.GameMain;
import com.calderix.board.BoardModel;
import com.calderix.board.Tile;
import com.calderix.levels.LevelData;
import com.game.PlatformServices;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SlideRuleTest {
	private PlatformServices savedServices;
	private Object savedLevels;
	private Field levels;

	@Before
	public void emptyLevelTable() throws Exception {
		// getLevel stores an override into the loaded table, so the test gives it an empty one
		levels = LevelData.class.getDeclaredField("levels");
		levels.setAccessible(true);
		savedLevels = levels.get(null);
		levels.set(null, new LevelData[1][]);
		// Saved so restore can put back the services that each slide call replaces.
		savedServices = GameMain.services;
	}

	@After
	public void restore() throws Exception {
		levels.set(null, savedLevels);
		GameMain.services = savedServices;
	}

	/**
	 * Builds the board as a saved game is restored, with the given slide settings, then removes the
	 * tiles at the given cells (row, col pairs) and slides once per removed tile, as a match does.
	 */
	private static String slide(int direction, int parts, int anchor, Tile[][] tiles, int... cells) {
		// One level the size of the board, carrying the direction, partition count and anchor
		// under test; the tests use 0 for no slide, 1 for vertical and 2 for horizontal.
		String json = "[{row:" + tiles.length + ",col:" + tiles[0].length + ",numPair:2,time:60,nPartition:"
				+ parts + ",sliceDirection:" + direction + ",sliceAnchor:" + anchor + "}]";
		GameMain.services = (PlatformServices) Proxy.newProxyInstance(PlatformServices.class.getClassLoader(),
				new Class<?>[] { PlatformServices.class },
				(proxy, method, args) -> method.getName().equals("getRemoteString") ? json : null);
		int[][] values = new int[tiles.length][tiles[0].length];
		for (int r = 0; r < tiles.length; r++)
			for (int c = 0; c < tiles[r].length; c++)
				values[r][c] = tiles[r][c] == null ? -1 : tiles[r][c].getValue();
		BoardModel board = new BoardModel(0, 0);
		board.restoreTiles(values, 60, false);
		ArrayList<Tile> removed = new ArrayList<Tile>();
		// cells holds row, col pairs; each tile is fetched before removeTile so it can be passed
		// to slideTiles afterwards.
		for (int i = 0; i < cells.length; i += 2) {
			removed.add(board.getTile(cells[i], cells[i + 1]));
			board.removeTile(cells[i], cells[i + 1]);
		}
		// All removals come before any slide, so each slide sees every removed cell already empty.
		for (Tile tile : removed)
			board.slideTiles(tile);
		for (int r = 0; r < tiles.length; r++)
			for (int c = 0; c < tiles[r].length; c++)
				tiles[r][c] = board.getTile(r, c);
		// Reading each cell back means a moved tile whose own row or col was not updated draws as
		// '?'.
		return Boards.draw(tiles);
	}

	@Test
	public void noSlide() {
		// Direction 0 leaves the gap where b was, and SlideRule.RULES stays empty.
		assertEquals("a.c/def", slide(0, 1, 0, Boards.parse("abc", "def"), 0, 1));
		assertTrue(SlideRule.RULES.isEmpty());
	}

	@Test
	public void verticalTowardTopAndTowardBottom() {
		String[] board = { "ae", "bf", "cg", "dh" };
		// Toward the top, removing a (0,0), c (2,0) and f (1,1) leaves b and d in column 0 and e,
		// g and h in column 1, which slide up to be/dg/.h/..
		assertEquals("be/dg/.h/..", slide(1, 1, 0, Boards.parse(board), 0, 0, 2, 0, 1, 1));
		assertEquals("../.e/af/ch", slide(1, 1, 1, Boards.parse(board), 1, 0, 3, 0, 2, 1));
	}

	@Test
	public void horizontalTowardLeftAndRight() {
		// Removing a and c from row 0 leaves b and d, packed to the left as bd..
		assertEquals("bd../efgh", slide(2, 1, 0, Boards.parse("abcd", "efgh"), 0, 0, 0, 2));
		assertEquals("..ac/efgh", slide(2, 1, 1, Boards.parse("abcd", "efgh"), 0, 1, 0, 3));
	}

	@Test
	public void twoPartsGatherTowardTheMiddle() {
		// columns 0-2 gather right, columns 3-5 gather left
		assertEquals(".acdf./ghijkl", slide(2, 2, 2, Boards.parse("abcdef", "ghijkl"), 0, 1, 0, 4));
		// rows 0-1 gather down, rows 2-3 gather up
		assertEquals(".e/af/cg/.h", slide(1, 2, 2, Boards.parse("ae", "bf", "cg", "dh"), 1, 0, 3, 0));
	}
}
