/*
 * Native ad listener for the palm scanner screen that only logs load failures. The constructor
 * ignores the activity, and other ad events keep AdListener's empty defaults.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

public class PalmScannerNativeAdListener extends AdListener {
    public PalmScannerNativeAdListener(PalmScannerActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("PalmScannerActivity", "NativeAd Failed To Load");
    }
}
