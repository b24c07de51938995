package com.calderix;

import com.ads.video.AdCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.calderix.game.board.GameConfig;
import com.calderix.play.MenuScreen;
import com.calderix.play.PlayScreen;
import com.calderix.scene.BaseScreen;

import java.util.Locale;

/**
 * The screens, the platform services with the local settings, and the strings.
 */
public class App {

    public static BaseScreen nextScreen() {
        return new MenuScreen();
    }

    public static BaseScreen getGameScreen() {
        return new PlayScreen();
    }

    /**
     * Remote settings, analytics, ads and crash logs go to GameMain.storage; the sound switch is a
     * local preference.
     */
    public static class Preferences {

        public static void log(String text) {
            GameMain.storage.logCrashlytics(text);
        }

        public static void set(String key, String value) {
            GameMain.storage.setCrashlyticsString(key, value);
        }

        public static String getString(String key, String defaultValue) {
            return GameMain.storage.getRemoteString(key, defaultValue);
        }

        public static int getInt(String key, int defaultValue) {
            return GameMain.storage.getRemoteInt(key, defaultValue);
        }

        public static void logEvent(String event) {
            GameMain.storage.logEvent(event);
        }

        public static void logEvent(String event, int mode, int level) {
            GameMain.storage.logEvent(event, mode, level);
        }

        public static void logLevelFailed(String event, int mode, int level) {
            GameMain.storage.logEvent(event, mode, level);
        }

        public static void startScreen(String screen) {
            GameMain.storage.setCurrentScreen(screen);
        }

        public static void endScreen(String screen) {
            GameMain.storage.log("end screen " + screen);
        }

        public static void logPage(String page) {
            GameMain.storage.logEvent("page_" + page);
        }

        public static void logScreen(String screen) {
            GameMain.storage.setCurrentScreen(screen);
        }

        public static boolean isAdReady() {
            return GameMain.storage.isRewardVideoReady();
        }

        public static void showVideoAd(AdCallback callback) {
            GameMain.storage.showRewardVideo(callback);
        }

        public static void showInterstitial() {
            GameMain.storage.showFullscreenAd();
        }

        public static String getLanguage() {
            return GameMain.storage.getLanguage();
        }

        public static void openRatePage() {
            GameMain.storage.openStorePage();
        }

        public static boolean isSoundOn() {
            return Gdx.app.getPreferences(GameConfig.themeName).getBoolean("sound", true);
        }
    }

    /**
     * The strings bundle "strings" in the device's language.
     */
    public static class Strings {
        private static I18NBundle bundle;

        static void load() {
            bundle = I18NBundle.createBundle(Gdx.files.internal("strings"), new Locale(GameMain.storage.getLanguage()));
        }

        public static String get(String key, Object... args) {
            return bundle.format(key, args);
        }
    }
}
