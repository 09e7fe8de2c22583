// Stand-in for Google's mobile ads SDK, which no registry here serves: an interstitial that loads at once,
// answering later on the main thread as the SDK does, and logs instead of showing an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always succeeds; the SDK can call onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                if (adListener != null)
                    adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.d("InterstitialAd", "showing ad unit " + adUnitId);
    }
}
