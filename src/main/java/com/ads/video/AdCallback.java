package com.ads.video;

/**
 * Told how a rewarded video ended.
 */
public interface AdCallback {
    void onResult(boolean watchedToEnd);
}
