/*
 * Listens to the palm scanner screen's interstitial ad. Closing the ad finishes the activity. A
 * failed load is logged as a warning with its error code, and the activity stays open.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

public class PalmScannerAdListener extends AdListener {
    public final PalmScannerActivity activity;

    public PalmScannerAdListener(PalmScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.w("PalmScannerActivity", "mInterstitialAd error code " + errorCode);
    }
}
