// Stand-in for an ad service that is not served here: no network; it "loads" at once when asked and
// "shows" by telling its listener how the video ended. It starts unloaded.
package com.google.ads;

public class RewardedVideoAd {
    public interface Listener {
        void onLoaded();

        void onClosed(boolean watchedToEnd);
    }

    /** How the next show ends: watched to the end (true) or closed early (false). */
    public boolean watchToEnd = true;
    public int shows;
    private boolean loaded;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
        if (listener != null) listener.onLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shows++;
        if (listener != null) listener.onClosed(watchToEnd);
    }
}
