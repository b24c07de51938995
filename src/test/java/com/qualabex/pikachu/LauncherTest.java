package com.qualabex.pikachu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.calderix.GameMain;
import com.crashlytics.android.Crashlytics;
import com.game.PlatformServices;
import com.google.ads.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final List<Boolean> rewards = new ArrayList<>();

    private static AndroidLauncher start() {
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** Runs the main looper's posts, then what was posted to the game's thread (no libGDX loop here). */
    private static void runPosted(AndroidApplication app) {
        shadowOf(Looper.getMainLooper()).idle();
        Array<Runnable> posted = app.getRunnables();
        while (posted.size > 0) posted.removeIndex(0).run();
    }

    @Test
    public void launcherHandsGameItsServices() {
        AndroidLauncher launcher = start();
        assertTrue(launcher.getApplicationListener() instanceof GameMain);
        GameMain.services.logEvent("start");
        assertEquals(List.of("start"), launcher.firebaseAnalytics.events);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void languageIsTheDevices() {
        start();
        assertEquals("fr", GameMain.services.getLanguage());
    }

    @Test
    public void remoteValuesFallBackToTheDefault() {
        AndroidLauncher launcher = start();
        PlatformServices s = GameMain.services;
        launcher.remoteConfig.set("n", "42");
        launcher.remoteConfig.set("empty", "");
        launcher.remoteConfig.set("bad", "4x");
        assertEquals(42, s.getRemoteInt("n", 7));
        assertEquals("42", s.getRemoteString("n", "d"));
        assertEquals(7, s.getRemoteInt("missing", 7));
        assertEquals("d", s.getRemoteString("missing", "d"));
        assertEquals(7, s.getRemoteInt("empty", 7));
        assertEquals("d", s.getRemoteString("empty", "d"));
        assertEquals(7, s.getRemoteInt("bad", 7));
    }

    @Test
    public void rewardVideoRewardsOnTheGameThread() {
        AndroidLauncher launcher = start();
        assertTrue(GameMain.services.isRewardVideoReady());
        GameMain.services.showRewardVideo(rewards::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, launcher.rewardedVideoAd.shows);
        assertTrue(rewards.isEmpty());
        runPosted(launcher);
        launcher.rewardedVideoAd.watchToEnd = false;
        GameMain.services.showRewardVideo(rewards::add);
        runPosted(launcher);
        assertEquals(List.of(true, false), rewards);

        launcher.rewardedVideoAd = new RewardedVideoAd();
        launcher.rewardVideoReady = false;
        assertFalse(GameMain.services.isRewardVideoReady());
        GameMain.services.showRewardVideo(rewards::add);
        runPosted(launcher);
        assertEquals(0, launcher.rewardedVideoAd.shows);
        assertEquals(2, rewards.size());
    }

    @Test
    public void interstitialWaitsForTheInterval() {
        AndroidLauncher launcher = start();
        launcher.remoteConfig.set("fullscreenTime", "5000");
        GameMain.services.showFullscreenAd();
        runPosted(launcher);
        assertEquals(0, launcher.interstitialAd.shows);
        launcher.lastInterstitialTime -= 6000;
        GameMain.services.showFullscreenAd();
        GameMain.services.showFullscreenAd();
        runPosted(launcher);
        assertEquals(1, launcher.interstitialAd.shows);
        assertTrue(launcher.firebaseAnalytics.events.contains("fullscreenShow"));
    }

    @Test
    public void storePageStartsTheStoreIntent() {
        AndroidLauncher launcher = start();
        GameMain.services.openStorePage();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market", intent.getData().getScheme());
    }

    @Test
    public void screensAndEventsReachAnalytics() {
        AndroidLauncher launcher = start();
        GameMain.services.setCurrentScreen("menu");
        GameMain.services.logEvent("win", 3, 1200);
        runPosted(launcher);
        assertEquals(List.of("menu"), launcher.firebaseAnalytics.screens);
        assertEquals(List.of("win_3_1200"), launcher.firebaseAnalytics.events);
    }

    @Test
    public void crashKeyAndLogReachCrashlytics() {
        start();
        GameMain.services.setCrashlyticsString("date", "today");
        GameMain.services.logCrashlytics("a line");
        assertEquals("today", Crashlytics.keys.get("date"));
        assertTrue(Crashlytics.logs.contains("a line"));
    }

    @Test
    public void withoutAdsShowsNoAds() {
        AndroidLauncherWithoutAds launcher = Robolectric.buildActivity(AndroidLauncherWithoutAds.class).setup().get();
        assertTrue(launcher.getApplicationListener() instanceof GameMain);
        PlatformServices s = GameMain.services;
        assertFalse(s.isRewardVideoReady());
        s.showRewardVideo(rewards::add);
        s.showFullscreenAd();
        s.logEvent("tap");
        runPosted(launcher);
        assertTrue(rewards.isEmpty());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(List.of("tap"), launcher.analytics.events);
    }
}
