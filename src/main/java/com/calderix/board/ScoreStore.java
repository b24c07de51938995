package com.calderix.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.calderix.GameMain;
import com.calderix.util.CryptoUtils;
import com.calderix.util.WebFetcher;

/**
 * Sends a finished game's score for its slot to the score server. The server's address comes from
 * the remote setting "scoreServer"; with no address set, enabled stays false and nothing is sent.
 */
public class ScoreStore {
	public static boolean enabled;

	private static String address = "";

	/**
	 * Reads the server's address from the remote settings. enabled is true only when one is set.
	 */
	public static void load() {
		address = GameMain.services.getRemoteString("scoreServer", "").trim();
		enabled = !address.isEmpty();
	}

	/**
	 * Sends the score on a thread of its own, signed with md5 over slot, score and a random nonce.
	 * onDone runs when the server accepts it, onFail otherwise; both may be null and run on
	 * the game thread. The caller checks enabled first.
	 */
	public static void submit(final int slot, final long score, final Runnable onDone, final Runnable onFail) {
		final String nonce = CryptoUtils.randomString(16);
		final String sig = CryptoUtils.md5(slot + "|" + score + "|" + nonce);
		final String url = address + "/submit?slot=" + slot + "&score=" + score + "&nonce=" + nonce + "&sig=" + sig;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					JsonValue answer = WebFetcher.fetchJson(url);
					ok = answer != null && answer.getBoolean("ok", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				post(ok ? onDone : onFail);
			}
		}, "ScoreStore");
		thread.setDaemon(true);
		thread.start();
	}

	private static void post(Runnable r) {
		if (r != null) {
			Gdx.app.postRunnable(r);
		}
	}
}
