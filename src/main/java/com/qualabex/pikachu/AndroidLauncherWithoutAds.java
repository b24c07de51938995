/*
 * Starts the game on Android as a libGDX activity: onCreate sets the remote config and analytics
 * fields first, then builds GameMain around the callback that GameCallbackFactory makes from this
 * activity, and initializes it with default backend settings.
 */
package com.qualabex.pikachu;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.calderix.GameMain;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.RemoteConfig;

/** The Android start without ads: the game is told a rewarded video is ready only if adsEnabled. */
public class AndroidLauncherWithoutAds extends AndroidApplication {
    public boolean adsEnabled;
    public RemoteConfig remoteConfig;
    public FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = new RemoteConfig();
        analytics = new FirebaseAnalytics();
        initialize(new GameMain(GameCallbackFactory.createCallbackWithoutAds(this)), new AndroidApplicationConfiguration());
    }
}
