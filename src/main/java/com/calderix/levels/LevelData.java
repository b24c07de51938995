package com.calderix.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.calderix.GameMain;

public final class LevelData {
	private static LevelData[][] levels; // level table from json file
	public int row, col, numPair, time, nPartition, sliceDirection,sliceAnchor;
	// col and row in current level
	public static final int[] sizes = { 13, 20, 30 };
	private LevelData(){}
	
	public static int getLevelCount(int slot){
		return levels[slot].length;
	}
	/**
	 * Builds the whole table before assigning it, so a failed parse leaves any earlier table in
	 * place. The outer index is the slot and the inner index is the level.
	 */
	public static void loadLevels() {
		JsonValue levelArray = new JsonReader().parse(Gdx.files.internal("level.json"));
		LevelData[][] table = new LevelData[levelArray.size][];
		for (int i = 0; i < levelArray.size; i++) {
			table[i] = parseLevels(levelArray.get(i));
		}
		levels = table;
	}

	/**
	 * Every key is required in each entry. Each entry gets its own LevelData.
	 */
	public static LevelData[] parseLevels(JsonValue jsonLevels) {
		LevelData[] arr = new LevelData[jsonLevels.size];
		for (int i = 0; i < jsonLevels.size; i++) {
			JsonValue jsonLevel = jsonLevels.get(i);
			LevelData level = new LevelData();
			level.row = jsonLevel.getInt("row");
			level.col = jsonLevel.getInt("col");
			level.numPair = jsonLevel.getInt("numPair");
			level.time = jsonLevel.getInt("time");
			level.nPartition = jsonLevel.getInt("nPartition");
			level.sliceDirection = jsonLevel.getInt("sliceDirection");
			level.sliceAnchor = jsonLevel.getInt("sliceAnchor");
			arr[i] = level;
		}
		return arr;
	}

	/**
	 * A non-empty "leveldata_<slot>" remote setting replaces that slot's row for this and every
	 * later call. If parsing it throws or it has no entry at idx, the current row is kept and used
	 * instead.
	 */
	public static LevelData getLevel(int idx, int slot) {
		String data = GameMain.services.getRemoteString("leveldata_" + slot, "");
		if (data.equals("")) {
			return levels[slot][idx];
		} else {
			try {
				LevelData[] ret = parseLevels(new JsonReader().parse(data));
				LevelData level = ret[idx];
				levels[slot] = ret;
				return level;
			} catch (Exception e) {
				return levels[slot][idx];
			}
		}
	}
}
