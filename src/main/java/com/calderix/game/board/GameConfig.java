/*
 * Static tuning values shared by the board classes, plus getters that read overrides from
 * Preferences and fall back to built-in defaults.
 */
package com.calderix.game.board;

import com.badlogic.gdx.graphics.Color;
import com.calderix.levels.LevelData;
import com.calderix.App.Preferences;
import com.calderix.App.Strings;

public class GameConfig {

	public static int tierOneSize = 8;
	public static int tierTwoSize = 18;
	public static int tierThreeSize = 35;
	/**
	 * BoardView.layoutBoard reserves this height at the top of the viewport.
	 */
	public static int topBarHeight = 40;
	public static int timeBonusPerSecond = 10;

	/**
	 * Awarded once for each combo step beyond the first, by ComboIndicator.getComboBonus.
	 */
	public static int comboBonusPoints = 50;

	public static String themeName = "Pikachu_v5";

	private static int defaultHintCount = 2;
	private static int defaultSwapCount = 1;

	/**
	 * rankNames and rankColors are parallel arrays indexed by rank 0 to 5; the names are resolved
	 * once, when the class is initialized.
	 */
	public static final String[] rankNames = new String[] {
			Strings.get("rank0"),
			Strings.get("rank1"),
			Strings.get("rank2"),
			Strings.get("rank3"),
			Strings.get("rank4"),
			Strings.get("rank5")
	};
	public static final Color[] rankColors  = new Color[] {
			Color.GREEN,
			Color.BLUE,
			Color.YELLOW,
			Color.PURPLE,
			Color.RED,
			Color.CYAN
	};

	public static String describeLevel(int rank) {


		int levelCount = LevelData.getLevelCount(rank);

		// The difficulty and time multipliers are both twice the rank, so rank 3 shows x6 twice.
		int difficulty = rank * 2;

		return "T\u1ed4NG LEVEL PH\u1ea2I V\u01af\u1ee2T " + levelCount + "," + " \u0110\u1ed8 KH\u00d3 x" + difficulty
				+ " , TH\u1edcI GIAN R\u00daT NG\u1eaeN x"
				+ difficulty;
	}

	public static int getVideoAwardCount() {
		// The stored value has the form count:reward, so the default "2:1" gives 2 here and 1 from
		// getVideoAwardReward; a value without a colon throws ArrayIndexOutOfBoundsException.
		return Integer.parseInt(Preferences.getString("videoAward", "2:1")
				.split(":")[0]);
	}

	public static int getVideoAwardReward() {
		return Integer.parseInt(Preferences.getString("videoAward", "2:1").split(
				":")[1]);
	}

	public static int getInitHint() {
		// A stored "initHint" overrides defaultHintCount.
		return Preferences.getInt("initHint",defaultHintCount);
	}

	public static int getInitSwap() {
		return Preferences.getInt("initSwap", defaultSwapCount);
	}
}
