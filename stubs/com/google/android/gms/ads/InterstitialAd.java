// Stand-in for Google Mobile Ads (not served on Maven Central): no ad network; a load succeeds and showing opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Loads later on the main looper; an empty ad unit id fails with code 1 (invalid request). */
    public void loadAd(AdRequest request) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(1);
                }
                return;
            }
            // The SDK would also call the listener's onAdLoaded here; this only sets the flag.
            loaded = true;
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless loaded; the ad is used up at once, and opened then closed on the main looper. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
