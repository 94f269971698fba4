// Stand-in for Google Mobile Ads' InterstitialAd (not served here): it loads when the device has a
// connected network, else fails; shown, it is a plain dialog that closes itself after a second and
// reads "Non-personalized ad" when the request's AdMob extras hold "npa" = "1".
// The listener hears of each event later, on the main looper.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class InterstitialAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener() {
    };
    private String adUnitId;
    private boolean loaded;
    private boolean nonPersonalized;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = manager.getActiveNetworkInfo();
                loaded = adUnitId != null && network != null && network.isConnected();
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        TextView ad = new TextView(context);
        ad.setText(nonPersonalized ? "Non-personalized ad" : "Ad");
        ad.setTextSize(32);
        ad.setGravity(Gravity.CENTER);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                adListener.onAdClosed();
            }
        });
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }
}
