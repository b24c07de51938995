// Stand-in for an ad service that is not served here: no network; it "loads" at once when asked and
// "shows" by running its close listener. It starts unloaded.
package com.google.ads;

public class InterstitialAd {
    public int shows;
    private boolean loaded;
    private Runnable onClosed;

    public void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shows++;
        if (onClosed != null) onClosed.run();
    }
}
