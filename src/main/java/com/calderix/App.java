/*
 * Gathers the game's static helpers: screen factories, Preferences, which forwards almost every
 * call to GameMain.services, and Strings, which holds the localized text bundle. Every Preferences
 * method except isSoundOn reads GameMain.services, so the GameMain constructor must have run
 * before any of them. Strings.load must run before Strings.get, because get formats through the
 * bundle that load sets.
 */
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

    /**
     * Each call builds a new screen, and nothing is cached, so every call gives a screen with
     * fresh state.
     */
    public static BaseScreen getMenuScreen() {
        return new MenuScreen();
    }

    public static BaseScreen getGameScreen() {
        return new PlayScreen();
    }

    /**
     * Remote settings, analytics, ads and crash logs go to GameMain.services; the sound switch is a
     * local preference.
     */
    public static class Preferences {

        public static void log(String text) {
            GameMain.services.logCrashlytics(text);
        }

        public static void set(String key, String value) {
            GameMain.services.setCrashlyticsString(key, value);
        }

        public static String getString(String key, String defaultValue) {
            return GameMain.services.getRemoteString(key, defaultValue);
        }

        public static int getInt(String key, int defaultValue) {
            return GameMain.services.getRemoteInt(key, defaultValue);
        }

        public static void logEvent(String event) {
            GameMain.services.logEvent(event);
        }

        public static void logEvent(String event, int mode, int level) {
            GameMain.services.logEvent(event, mode, level);
        }

        /**
         * Sends exactly what logEvent(event, mode, level) sends; the name adds nothing to what
         * reaches the services.
         */
        public static void logLevelFailed(String event, int mode, int level) {
            GameMain.services.logEvent(event, mode, level);
        }

        public static void startScreen(String screen) {
            GameMain.services.setCurrentScreen(screen);
        }

        /**
         * Unlike startScreen, this goes to the plain log, not to screen tracking.
         */
        public static void endScreen(String screen) {
            GameMain.services.log("end screen " + screen);
        }

        public static void logPage(String page) {
            GameMain.services.logEvent("page_" + page);
        }

        public static void logScreen(String screen) {
            GameMain.services.setCurrentScreen(screen);
        }

        public static boolean isAdReady() {
            return GameMain.services.isRewardVideoReady();
        }

        public static void showVideoAd(AdCallback callback) {
            GameMain.services.showRewardVideo(callback);
        }

        public static void showInterstitial() {
            GameMain.services.showFullscreenAd();
        }

        public static String getLanguage() {
            return GameMain.services.getLanguage();
        }

        public static void openRatePage() {
            GameMain.services.openStorePage();
        }

        /**
         * Reads a local libGDX preferences file named by GameConfig.themeName; while it has no
         * "sound" key, sound counts as on.
         */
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
            // The language code from the services becomes the Locale, and libGDX picks the strings
            // file for that locale or falls back to the base one.
            bundle = I18NBundle.createBundle(Gdx.files.internal("strings"), new Locale(GameMain.services.getLanguage()));
        }

        /**
         * Fills numbered placeholders from args in order, so an entry "Level {0}" with 5 gives
         * "Level 5".
         */
        public static String get(String key, Object... args) {
            return bundle.format(key, args);
        }
    }
}
