package com.qualabex.pikachu;

import android.os.Bundle;

import com.ads.video.AdCallback;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.calderix.GameMain;
import com.google.ads.InterstitialAd;
import com.google.ads.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.RemoteConfig;

/** The Android start with ads: a rewarded video and an interstitial, loaded at start. */
public class AndroidLauncher extends AndroidApplication {
    public boolean rewardVideoReady;
    /** Told how the video that the game asked for ended; called on the game's thread. */
    public AdCallback pendingCallback;
    public RewardedVideoAd rewardedVideoAd;
    public InterstitialAd interstitialAd;
    /** When the last interstitial was shown (at start: the start), in milliseconds. */
    public long lastInterstitialTime;
    public RemoteConfig remoteConfig;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = new RemoteConfig();
        firebaseAnalytics = new FirebaseAnalytics();
        rewardedVideoAd = new RewardedVideoAd();
        rewardedVideoAd.setListener(new RewardedVideoAd.Listener() {
            @Override
            public void onLoaded() {
                rewardVideoReady = true;
            }

            @Override
            public void onClosed(boolean watchedToEnd) {
                rewardVideoReady = false;
                final AdCallback callback = pendingCallback;
                pendingCallback = null;
                if (callback != null) postRunnable(() -> callback.onResult(watchedToEnd));
                rewardedVideoAd.load();
            }
        });
        interstitialAd = new InterstitialAd();
        interstitialAd.setOnClosed(interstitialAd::load);
        lastInterstitialTime = System.currentTimeMillis();
        rewardedVideoAd.load();
        interstitialAd.load();
        initialize(new GameMain(GameCallbackFactory.createCallback(this)), new AndroidApplicationConfiguration());
    }
}
