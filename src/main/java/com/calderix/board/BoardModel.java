/*
 * Holds one level's grid of tiles and its timer, plus static per-index tallies of hints, swaps and
 * scores, and stores both in the libGDX Preferences named by GameConfig.themeName. A board takes
 * its grid size and pair count from LevelData, then gets its tiles from generateTiles, or from
 * loadBoard through restoreTiles. The constructor also makes it the static instance that saveBoard
 * reads. During play, findHint and findPath ask PathFinder whether two equal tiles connect,
 * removeTile empties cells, and slideTiles shifts the remaining tiles by the SlideRule rules.
 */
package com.calderix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.calderix.GameMain;
import com.calderix.board.pairing.Move;
import com.calderix.board.pairing.Offset;
import com.calderix.board.pairing.Pairing;
import com.calderix.board.pairing.PathFinder;
import com.calderix.board.pairing.Point;
import com.calderix.board.pairing.SlideRule;
import com.calderix.board.pairing.TileFinder;
import com.calderix.game.board.GameConfig;
import com.calderix.levels.LevelData;

import java.util.ArrayList;

public class BoardModel {

	/**
	 * Last board built by the constructor or restored by loadBoard; saveBoard serializes this one,
	 * so it must be set before any save.
	 */
	private static BoardModel instance;

	/**
	 * Hints left per mode index; saveMeta and loadMeta write and read only indices 0 to 4.
	 */
	private static int[] hintCounts = new int[10];

	private static int[] swapCounts = new int[10];

	private static int unlockedCount = 3;

	/**
	 * Slot suffix for every per-board preference key, such as "level_" plus this value; loadBoard
	 * also uses it as the restored board's mode.
	 */
	public static int currentSlot = 0;

	private static long[] highScores = new long[10];

	private static long[] currentScores = new long[10];

	private int level = 0;
	private boolean completed = false;
	/**
	 * Time remaining, reset to the level's time by the constructor and replaced by the saved value
	 * in restoreTiles; loadBoard refuses saves where it is zero or below.
	 */
	public float timeLeft = 360;

	/**
	 * Second index passed to LevelData.getLevel together with the level number.
	 */
	private int mode;

	public int getBestCombo() {
		return bestCombo;
	}

	public void setBestCombo(int bestCombo) {
		this.bestCombo = bestCombo;
	}

	/**
	 * All three come from LevelData; tiles is indexed [row][col], and null marks an empty cell.
	 */
	private int rows, cols, numPair;
	private Tile[][] tiles;
	private int bestCombo;

	public static int getUnlockedCount() {

		return unlockedCount;
	}

	public static void setUnlockedCount(int count) {

		unlockedCount = count;
	}

	public static long getHighScore(int mode) {

		// mode indexes a ten-entry array, so values outside 0 to 9 throw
		// ArrayIndexOutOfBoundsException.
		return highScores[mode];
	}

	/**
	 * Writes through to preferences at once, unlike setCurrentScore, which changes only memory
	 * until saveMeta runs.
	 */
	public static void saveHighScore(long newHighScore, int mode) {
		highScores[mode] = newHighScore;
		Preferences pref = Gdx.app.getPreferences(GameConfig.themeName);
		pref.putLong("highScore_" + mode, newHighScore);
		pref.flush();

	}

	public static long getCurrentScore(int mode) {

		return currentScores[mode];
	}

	public static void setCurrentScore(long newCurrentScore, int mode) {
		currentScores[mode] = newCurrentScore;
	}

	public static int getHintCount(int mode) {

		return hintCounts[mode];
	}

	public static int getSwapCount(int mode) {

		return swapCounts[mode];
	}

	/**
	 * Negative counts are clamped to zero; addHints has no such clamp.
	 */
	public static void setHintCount(int count, int mode) {
		if (count < 0)
			count = 0;
		hintCounts[mode] = count;

	}

	public static void addHints(int count, int mode) {
		hintCounts[mode] += count;

	}

	public static void addSwaps(int count, int mode) {
		swapCounts[mode] += count;
	}

	public static void setSwapCount(int count, int mode) {
		if (count < 0)
			count = 0;
		swapCounts[mode] = count;

	}

	public int getLevel() {

		return level;
	}

	public BoardModel(int level, int mode) {

		this.level = level;
		this.mode = mode;
		LevelData levelData = LevelData.getLevel(level, mode);
		rows = levelData.row;
		cols = levelData.col;
		numPair = levelData.numPair;

		tiles = new Tile[rows][cols];
		// Every new board, including one made inside loadBoard, becomes the target of saveBoard
		// from here on.
		instance = this;
		timeLeft = levelData.time;
		completed = false;
		bestCombo = 0;

		// SlideRule gets the same array object, so later cell changes through tiles are visible to
		// it.
		SlideRule.prepare(level, mode, tiles);

		// The grid shape is attached to crash reports as strings.
		GameMain.services.setCrashlyticsString("row", rows + "");
		GameMain.services.setCrashlyticsString("col", cols + "");
		GameMain.services.setCrashlyticsString("numPair", numPair + "");

	}

	public boolean isCompleted() {

		return completed;
	}

	public void setCompleted(boolean completed) {

		this.completed = completed;
	}

	public float getTimeLeft() {

		return timeLeft;
	}

	public float getTimeLimit() {

		// Looks LevelData up again on every call, so the result follows whatever
		// LevelData.getLevel returns at that moment.
		return LevelData.getLevel(level, mode).time;
	}

	/**
	 * Counts non-null cells, giving zero once every cell has been removed.
	 */
	public int countTiles() {

		int count = 0;

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < cols; j++) {

				if (tiles[i][j] != null) {

					count++;
				}

			}

		}

		return count;
	}

	public void removeTile(int row, int col) {

		// Clears only the cell; the Tile object keeps its row, col and listener.
		tiles[row][col] = null;

	}

	public int getRows() {

		return rows;
	}

	public int getCols() {

		return cols;
	}

	public Tile getTile(int row, int col) {

		return tiles[row][col];
	}

	public static BoardModel getInstance() {

		return instance;
	}

	/**
	 * Builds rows*cols/2 pairs, with values cycling from 0 to numPair-1, so each value occurs an
	 * even number of times. Example: 4x5 grid, numPair 3: 10 pairs valued 0,1,2,0,1,2,0,1,2,0,
	 * giving value 0 eight tiles and values 1 and 2 six each. generateTiles reads one entry per
	 * cell, so rows*cols must be even.
	 */
	private Array<Integer> buildValues() {

		int maxTile = cols * rows;

		Array<Integer> values = new Array<Integer>();

		int curVal = 0;

		for (int i = 0; i < maxTile / 2; i++) {

			values.add(curVal);
			values.add(curVal);

			curVal = (curVal + 1);
			if (curVal >= numPair) {
				curVal = 0;
			}

		}

		// Shuffling after the counts are fixed randomizes placement without breaking any pair.
		values.shuffle();
		return values;

	}

	/**
	 * Permutes values among the tiles that remain; positions and empty cells stay put, and each
	 * tile with a listener gets onValueChanged. The set of values is unchanged, so every value
	 * still has an even count.
	 */
	public void shuffleTiles() {

		Array<Integer> values = new Array<Integer>();

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < cols; j++) {

				if (tiles[i][j] != null) {

					values.add(tiles[i][j].getValue());
				}

			}

		}

		values.shuffle();

		// The second pass walks the same row-major order as the first, so k advances once per
		// non-null cell and ends at values.size.
		int k = 0;

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < cols; j++) {

				if (tiles[i][j] != null) {

					tiles[i][j].setValue(values.get(k));
					k++;

				}

			}

		}

	}

	/**
	 * Replaces every cell with a new Tile. It also hands the values to the crash log as "data",
	 * comma-separated with a trailing comma.
	 */
	public void generateTiles() {

		Array<Integer> aniValues = buildValues();

		int i = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {

				// New tiles have no listener until setListener is called on them.
				tiles[r][c] = new Tile(aniValues.get(i), r, c);

				i++;

			}

		}


		String data = "";
		i = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {

				data += aniValues.get(i) + ",";
				i++;

			}

		}

		GameMain.services.setCrashlyticsString("data", data);
	}

	/**
	 * Tries values in ascending order and, for each value, every unordered pair of its tiles in
	 * TileFinder's order, then returns the first pair PathFinder connects. The result therefore
	 * holds either two tiles or none.
	 */
	public Array<Tile> findHint() {

		Array<Tile> out = new Array<Tile>();

		for (int val = 0; val < numPair; val++) {

			// This local tiles shadows the field; the grid itself is reached as this.tiles.
			Array<Tile> tiles = TileFinder.findByValue(this.tiles, val);

			for (int i = 0; i < tiles.size - 1; i++) {

				for (int j = i + 1; j < tiles.size; j++) {

					PathFinder<Tile> pair = new PathFinder<Tile>(this.tiles, rows, cols);

					Tile srcTile = tiles.get(i);
					Tile targetTile = tiles.get(j);

					if (pair.connects(new Point(srcTile.getRow(), srcTile
							.getCol()), new Point(targetTile.getRow(),
							targetTile.getCol()))) {

						out.add(srcTile);
						out.add(targetTile);
						return out;
					}

				}

			}

		}

		return out;
	}

	/**
	 * Returns null when the values differ, when both arguments are the same cell, or when no
	 * connection exists. Otherwise it returns the path that buildPath fills, and buildPath runs
	 * only after connects succeeds.
	 */
	public ArrayList<Pairing> findPath(Tile one, Tile two) {

		ArrayList<Pairing> out = null;

		if (one.getValue() == two.getValue()) {

			if (one.getCol() == two.getCol() && one.getRow() == two.getRow()) {

				return out;

			}

			PathFinder<Tile> pair = new PathFinder<Tile>(tiles, rows, cols);

			if (pair.connects(new Point(one.getRow(), one.getCol()),
					new Point(two.getRow(), two.getCol()))) {

				pair.buildPath();

				out = pair.path;

			}

		}

		return out;

	}

	/**
	 * Applies the rules in SlideRule.RULES order, so each rule collects its moves from positions
	 * already changed by earlier rules.
	 */
	public void slideTiles(Tile tile) {

		// Determine what tiles should move in each direction

		for (SlideRule rule : SlideRule.RULES) {

			ArrayList<Move<Tile, Offset>> moves = rule.collectMoves(tile);

			// Moves run from the end of the list back to the start. Each one clears the tile's old
			// cell before storing the tile at its new cell, so a cell vacated by one move can
			// receive a later one. setPosition also passes the step to the tile's listener.
			for (int i = moves.size() - 1; i >= 0; i--) {

				Tile toMove = moves.get(i).tile;
				Offset offset = moves.get(i).offset;

				tiles[toMove.getRow()][toMove.getCol()] = null;
				toMove.setPosition(toMove.getRow() + offset.dRow,
						toMove.getCol() + offset.dCol, offset.dRow, offset.dCol);

				tiles[toMove.getRow()][toMove.getCol()] = toMove;

			}

		}

	}

	/**
	 * Writes the unlock count, then the hint, swap, high-score and current-score values for
	 * indices 0 to 4, with the index as key suffix, and flushes once at the end.
	 */
	public static void saveMeta() {

		Preferences pref = Gdx.app.getPreferences(GameConfig.themeName);
		pref.putInteger("unlock", getUnlockedCount());
		for (int i = 0; i < 5; i++) {
			pref.putInteger("hint_" + i,
					BoardModel.getHintCount(i));
			pref.putInteger("swap_" + i,
					BoardModel.getSwapCount(i));
			pref.putLong("highScore_" + i,
					BoardModel.getHighScore(i));
			pref.putLong(
					"currentScore_" + i,
					BoardModel.getCurrentScore(i));

		}

		pref.flush();
	}

	/**
	 * Missing keys fall back to GameConfig's initial hint and swap counts, zero scores and an
	 * unlock count of 0. An exception stops loading where it happens and is swallowed, leaving the
	 * values already assigned.
	 */
	public static void loadMeta() {
		try {
			Preferences pref = Gdx.app.getPreferences(GameConfig.themeName);

			unlockedCount = pref.getInteger("unlock", 0);

			for (int i = 0; i < 5; i++) {

				hintCounts[i] = pref.getInteger("hint_" + i,
						GameConfig.getInitHint());
				swapCounts[i] = pref.getInteger("swap_" + i,
						GameConfig.getInitSwap());
				highScores[i] = pref.getLong("highScore_" + i, 0L);
				currentScores[i] = pref.getLong("currentScore_" + i, 0L);

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Saves the static instance rather than a passed board; with no board built yet, instance.cols
	 * throws NullPointerException.
	 */
	public static void saveBoard() {
		Preferences pref = Gdx.app.getPreferences(GameConfig.themeName);
		BoardModel instance = BoardModel.getInstance();
		pref.putInteger("col_" + currentSlot, instance.cols);
		pref.putInteger("row_" + currentSlot, instance.rows);
		pref.putInteger("numPair_" + currentSlot,
				instance.numPair);
		pref.putInteger("level_" + currentSlot, instance.level);
		pref.putFloat("timeLeft_" + currentSlot,
				instance.timeLeft);
		pref.putBoolean("isCompleted_" + currentSlot, instance.completed);
		pref.putInteger("mode_" + currentSlot, instance.mode);
		pref.putInteger("bestCombo_" + currentSlot, instance.bestCombo);

		int val;
		for (int r = 0; r < instance.rows; r++) {
			for (int c = 0; c < instance.cols; c++) {
				// Empty cells are stored as -1, which restoreTiles turns back into null.
				if (instance.tiles[r][c] == null)
					val = -1;
				else
					val = instance.tiles[r][c].getValue();
				pref.putInteger("ani_" + currentSlot + "_" + r + "_" + c,
						val);
			}
		}

		// loadBoard checks this flag first, so a slot becomes resumable only once a full save has
		// reached this point.
		pref.putBoolean("isResume_" + currentSlot, true);

		pref.flush();

		Gdx.app.log("BoardModel_" + currentSlot, "save");

		// Also saves the static tallies, so a single call persists board and meta together.
		saveMeta();

	}

	/**
	 * Returns null when the slot has no resumable save, when the saved time is zero or below, or
	 * when the saved grid size or pair count no longer matches LevelData. Example: a save of 6x8
	 * against a level now 6x10 is rejected. Any exception also sets instance to null.
	 */
	public static BoardModel loadBoard() {
		try {
			Preferences pref = Gdx.app.getPreferences(GameConfig.themeName);
			if (!pref.getBoolean("isResume_" + currentSlot, false))
				return null;
			int cols = pref
					.getInteger("col_" + currentSlot);
			int rows = pref
					.getInteger("row_" + currentSlot);
			int numPair = pref.getInteger("numPair_"
					+ currentSlot);
			int level = pref.getInteger("level_" + currentSlot);
			float timeLeft = pref.getFloat("timeLeft_"
					+ currentSlot);
			boolean isCompleted = pref.getBoolean("isCompleted_"
					+ currentSlot);
			int mode = currentSlot;
			int bestCombo = pref.getInteger("bestCombo_"
					+ currentSlot);
			if (timeLeft <= 0)
				return null;
			LevelData data = LevelData.getLevel(level, mode);
			if (cols != data.col || rows != data.row
					|| numPair != data.numPair)
				return null;
			// The constructor sets instance already, so if restoring throws later, the catch block
			// is what clears it.
			BoardModel previous = new BoardModel(level, mode);

			int[][] values = new int[rows][cols];
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					// Cells missing from preferences read as -1 and become empty.
					int val = pref.getInteger("ani_" + currentSlot + "_" + r + "_" + c, -1);
					values[r][c] = val;
				}
			}
			previous.restoreTiles(values, timeLeft, isCompleted);
			previous.bestCombo = bestCombo;
			instance = previous;
			instance.hintCounts = hintCounts;
			instance.swapCounts = swapCounts;
			return previous;
		} catch (Exception e) {
			e.printStackTrace();
			instance = null;
			return null;
		}

	}

	/**
	 * values must cover at least rows by cols. Every cell is rebuilt, with -1 becoming null, so no
	 * earlier Tile survives, and the new tiles have no listeners.
	 */
	public void restoreTiles(int[][] values, float time, boolean isCompleted) {

		timeLeft = time;
		completed = isCompleted;
		String data = "";
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {

				data += values[r][c] + ",";

			}

		}
		GameMain.services.setCrashlyticsString("data", data);

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (values[i][j] != -1) {
					tiles[i][j] = new Tile(values[i][j], i, j);
				} else {
					tiles[i][j] = null;
				}

			}

		}

	}
}
