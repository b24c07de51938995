/*
 * Stand-in for the platform services of a phone (ads, analytics, remote config, crash reports,
 * store), which a desktop does not have. Remote settings come from a plain settings file, named by
 * the system property "settings" (default: settings.properties in the working folder).
 */
package com.calderix.desktop;

import com.ads.video.AdCallback;
import com.badlogic.gdx.Gdx;
import com.game.PlatformServices;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class DesktopServices implements PlatformServices {
    private final Properties settings = new Properties();

    public DesktopServices() {
        try (InputStream in = new FileInputStream(System.getProperty("settings", "settings.properties"))) {
            settings.load(in);
        } catch (IOException e) {
            log("no settings file: " + e.getMessage());
        }
    }

    @Override
    public void log(String text) {
        System.out.println("[services] " + text);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * A video is ready unless the setting rewardVideo is "none".
     */
    @Override
    public boolean isRewardVideoReady() {
        return !"none".equals(settings.getProperty("rewardVideo"));
    }

    @Override
    public void showRewardVideo(AdCallback callback) {
        if (isRewardVideoReady()) {
            log("reward video shown, watched to the end");
            Gdx.app.postRunnable(() -> callback.onResult(true));
        }
    }

    @Override
    public void showFullscreenAd() {
        log("fullscreen ad shown");
    }

    @Override
    public int getRemoteInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(getRemoteString(name, "" + defaultValue));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String getRemoteString(String name, String defaultValue) {
        String value = settings.getProperty(name, "");
        return value.isEmpty() ? defaultValue : value;
    }

    @Override
    public void setCrashlyticsString(String key, String text) {
        log("crash key " + key + "=" + text);
    }

    @Override
    public void logCrashlytics(String text) {
        log("crash log " + text);
    }

    @Override
    public void openStorePage() {
        log("store page opened");
    }

    @Override
    public void setCurrentScreen(String screen) {
        log("screen " + screen);
    }

    @Override
    public void logEvent(String event) {
        log("event " + event);
    }

    @Override
    public void logEvent(String event, int level, int score) {
        log("event " + event + "_" + level + "_" + score);
    }
}
