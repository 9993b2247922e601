/*
 * Ad listener that only logs a debug message when an ad fails to load; the activity passed to the
 * constructor is not stored.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.CompatibilityResultActivity;

public class CompatibilityResultAdListener extends AdListener {
    public CompatibilityResultAdListener(CompatibilityResultActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.d("CompatibilityResult", "NativeAd Failed To Load");
    }
}
