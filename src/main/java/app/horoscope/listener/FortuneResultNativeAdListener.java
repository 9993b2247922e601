/*
 * Ad listener for the fortune result screen's native ad. It reacts only to a failed load, by
 * writing a debug line, and leaves every other ad event to AdListener's empty defaults.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.FortuneResultActivity;

/**
 * Ignores the activity; a load failure is logged without its error code.
 */
public class FortuneResultNativeAdListener extends AdListener {
    public FortuneResultNativeAdListener(FortuneResultActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.d("FortuneResultActivity", "NativeAd Failed To Load");

    }
}
