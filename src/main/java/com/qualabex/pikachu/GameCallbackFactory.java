/*
 * Builds the game's PlatformServices objects, which pass game requests to Android logging, the
 * device locale, remote config, Crashlytics, Firebase Analytics, the store page and ads. One
 * variant is backed by AndroidLauncher and shows rewarded videos and interstitials. The other is
 * backed by AndroidLauncherWithoutAds, where the ad calls do nothing. Both read the launcher's
 * fields on each call rather than copying them, and the ad variant also writes pendingCallback and
 * lastInterstitialTime back onto it. Ad and screen-tracking work is posted to the UI thread with
 * runOnUiThread, and getRemoteInt is built on getRemoteString.
 */
package com.qualabex.pikachu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ads.video.AdCallback;
import com.crashlytics.android.Crashlytics;
import com.game.PlatformServices;

import java.util.Locale;

public class GameCallbackFactory {

    /**
     * The anonymous object keeps a reference to launcher, so fields assigned on it after this call
     * are still seen by every method.
     */
    public static PlatformServices createCallback(AndroidLauncher launcher) {
        return new PlatformServices() {

            @Override
            public void log(String text) {
                Log.i("Game", text);
            }

            @Override
            public String getLanguage() {
                String lang = Locale.getDefault().getLanguage();
                Log.i("LANG", lang);
                return lang;
            }

            @Override
            public boolean isRewardVideoReady() {
                // Only reads the launcher's flag; nothing in this object ever changes it.
                return launcher.rewardVideoReady;
            }

            @Override
            public void showRewardVideo(AdCallback callback) {
                // The callback is stored before the post, so it is in place when show() runs; a
                // second call replaces the first callback.
                launcher.pendingCallback = callback;
                // The method returns at once, and the ad object is only touched later on the UI
                // thread.
                launcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // When the video is not loaded, nothing is shown, but pendingCallback
                            // still holds the callback set above.
                            if (launcher.rewardedVideoAd.isLoaded()) {
                                launcher.rewardedVideoAd.show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void showFullscreenAd() {
                // Only show the interstitial once the configured interval has passed since the last one.
                final long fullscreenTime = getRemoteInt("fullscreenTime", 100000);
                // The comparison is strictly greater than the interval: with the default 100000
                // ms, a call 99000 ms after the last show is skipped, while one 100001 ms after it
                // goes ahead.
                if (System.currentTimeMillis() - launcher.lastInterstitialTime > fullscreenTime) {
                    launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (launcher.interstitialAd.isLoaded()) {
                                // The event and the timestamp are recorded only when an ad is
                                // actually shown, so a not-yet-loaded ad does not restart the
                                // interval.
                                logEvent("fullscreenShow");
                                launcher.interstitialAd.show();
                                launcher.lastInterstitialTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            }

            @Override
            public int getRemoteInt(String name, int defaultValue) {
                try {
                    // Passing "" as the default makes a missing key and an empty value look the
                    // same, and both return defaultValue. Text such as "abc" or " 5" makes
                    // parseInt throw, which also ends in defaultValue.
                    String v = getRemoteString(name, "");
                    if (v.equals("")) {
                        return defaultValue;
                    } else {
                        return Integer.parseInt(v);
                    }
                } catch (Exception e) {

                    return defaultValue;
                }
            }

            @Override
            public String getRemoteString(String name, String defaultValue) {

                try {
                    // Any exception here, including one from a null remoteConfig, returns
                    // defaultValue. Each lookup is logged with its name and raw value.
                    String v = launcher.remoteConfig.getString(name);
                    Log.i("remoteConfig", "name=" + name + " v=" + v);
                    if (v.equals("")) {
                        return defaultValue;
                    } else {
                        return v;
                    }
                } catch (Exception e) {

                    return defaultValue;
                }
            }

            @Override
            public void setCrashlyticsString(String key, String text) {
                // Attaches a key/value pair that Crashlytics reports with later crashes.
                Crashlytics.setString(key, text);
            }

            @Override
            public void logCrashlytics(String text) {
                Crashlytics.log(text);
            }

            @Override
            public void openStorePage() {
                try {
                    // If no app can handle the market URI, startActivity throws, and the catch
                    // turns the call into a no-op.
                    launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pikachu")));
                } catch (Exception e) {

                }
            }

            @Override
            public void setCurrentScreen(final String screen) {
                // Firebase Analytics expects setCurrentScreen to be called on the main thread, so
                // the call is posted there.
                launcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            launcher.firebaseAnalytics.setCurrentScreen(launcher, screen, null);
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void logEvent(String event) {
                try {
                    // The bundle is empty, so the event is sent with no parameters.
                    Bundle bundle = new Bundle();
                    launcher.firebaseAnalytics.logEvent(event, bundle);
                } catch (Exception e) {

                }
            }

            @Override
            public void logEvent(String event, int level, int score) {
                try {
                    Bundle bundle = new Bundle();
                    // Level and score go into the event name itself, so event "win" with level 3
                    // and score 120 is logged as "win_3_120". Each different combination becomes a
                    // separate event name.
                    launcher.firebaseAnalytics.logEvent(event + "_" + level + "_" + score, bundle);
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * Mirrors createCallback, but the launcher has no ad objects, and it reads analytics instead
     * of firebaseAnalytics.
     */
    public static PlatformServices createCallbackWithoutAds(AndroidLauncherWithoutAds launcher) {
        return new PlatformServices() {

            @Override
            public void log(String text) {
                Log.i("Game", text);
            }

            @Override
            public String getLanguage() {
                String lang = Locale.getDefault().getLanguage();
                Log.i("LANG", lang);
                return lang;
            }

            @Override
            public boolean isRewardVideoReady() {
                // Returns the launcher's adsEnabled flag; no video is loaded or tracked in this
                // variant.
                return launcher.adsEnabled;
            }

            // The callback is neither stored nor invoked.
            @Override
            public void showRewardVideo(AdCallback callback) {
            }

            // No interstitial is shown and no timing state is kept.
            @Override
            public void showFullscreenAd() {
            }

            // Uses the same parsing rules as the ad variant: an empty, missing or non-numeric
            // value gives defaultValue.
            @Override
            public int getRemoteInt(String name, int defaultValue) {
                try {
                    String v = getRemoteString(name, "");
                    if (v.equals("")) {
                        return defaultValue;
                    } else {
                        return Integer.parseInt(v);
                    }
                } catch (Exception e) {

                    return defaultValue;
                }
            }

            @Override
            public String getRemoteString(String name, String defaultValue) {

                try {
                    String v = launcher.remoteConfig.getString(name);
                    Log.i("remoteConfig", "name=" + name + " v=" + v);
                    if (v.equals("")) {
                        return defaultValue;
                    } else {
                        return v;
                    }
                } catch (Exception e) {

                    return defaultValue;
                }
            }

            @Override
            public void setCrashlyticsString(String key, String text) {
                Crashlytics.setString(key, text);
            }

            @Override
            public void logCrashlytics(String text) {
                Crashlytics.log(text);
            }

            @Override
            public void openStorePage() {
                try {
                    launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pikachu")));
                } catch (Exception e) {

                }
            }

            @Override
            public void setCurrentScreen(final String screen) {
                launcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Posted to the UI thread for the same reason as in the ad variant,
                            // but through the launcher's analytics field.
                            launcher.analytics.setCurrentScreen(launcher, screen, null);
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void logEvent(String event) {
                try {
                    Bundle bundle = new Bundle();
                    launcher.analytics.logEvent(event, bundle);
                } catch (Exception e) {

                }
            }

            @Override
            public void logEvent(String event, int level, int score) {
                try {
                    Bundle bundle = new Bundle();
                    // Uses the same event-name scheme as the ad variant, for example "win_3_120".
                    launcher.analytics.logEvent(event + "_" + level + "_" + score, bundle);
                } catch (Exception e) {

                }
            }
        };
    }
}
