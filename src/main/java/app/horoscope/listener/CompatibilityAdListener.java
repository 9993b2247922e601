/*
 * Interstitial ad callbacks for CompatibilityActivity: closing the ad finishes that activity,
 * while a failed load only logs the error code and leaves the activity open.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.CompatibilityActivity;

public class CompatibilityAdListener extends AdListener {
    public final CompatibilityActivity activity;

    public CompatibilityAdListener(CompatibilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.w("CompatibilityActivity", "mInterstitialAd error code " + error);
    }
}
