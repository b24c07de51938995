package com.game;

import com.ads.video.AdCallback;

/**
 * What a launcher gives the game: logging, language, ads, remote settings, crash reports, the store
 * page and analytics.
 */
public interface PlatformServices {
    void log(String text);

    String getLanguage();

    boolean isRewardVideoReady();

    void showRewardVideo(AdCallback callback);

    void showFullscreenAd();

    int getRemoteInt(String name, int defaultValue);

    String getRemoteString(String name, String defaultValue);

    void setCrashlyticsString(String key, String text);

    void logCrashlytics(String text);

    void openStorePage();

    void setCurrentScreen(String screen);

    void logEvent(String event);

    void logEvent(String event, int level, int score);
}
