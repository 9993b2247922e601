/*
 * Native ad listener for the palm report video screen that only logs load failures. The activity
 * passed to the constructor is not kept, and every other ad event uses AdListener's empty default.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity;

public class PalmReportNativeAdListener extends AdListener {
    public PalmReportNativeAdListener(PalmReportVideoActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("PalmReportVideoActivity", "NativeAd Failed To Load 04");
    }
}
