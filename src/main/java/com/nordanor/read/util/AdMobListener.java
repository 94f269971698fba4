package com.nordanor.read.util;

/**
 * Told by ADBInitializer when the interstitial ad has closed.
 */
public interface AdMobListener {

    void onAdClosed();
}
