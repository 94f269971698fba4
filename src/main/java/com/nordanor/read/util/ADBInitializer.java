package com.nordanor.read.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows the interstitial ad shown before an article. getLoadState gives its state: 0 while
 * loading, 1 loaded and not shown yet, 2 finished (shown and closed), 3 skipped (it could not load).
 */
public class ADBInitializer {

    private final InterstitialAd interstitialAd;
    private int state;
    private AdRequest adRequest = new AdRequest.Builder().build();

    public ADBInitializer(Activity activity, AdMobListener adMobListener) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                state = 1;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                state = 3;
            }

            @Override
            public void onAdClosed() {
                state = 2;
                adMobListener.onAdClosed();
            }
        });
    }

    public void initAdMob() {
        initAdMob(adRequest);
    }

    /** Loads with this request, such as one with consent extras; later loads reuse it. */
    public void initAdMob(AdRequest adRequest) {
        this.adRequest = adRequest;
        state = 0;
        interstitialAd.loadAd(adRequest);
    }

    public int getLoadState() {
        return state;
    }

    /**
     * Shows the loaded ad; it closes later, on the main looper, and the listener is told then.
     */
    public void showAdMob(boolean needShow) {
        if (needShow) {
            interstitialAd.show();
        }
    }
}
