/*
 * Interstitial ad callbacks for FortuneAnswerActivity: closing the ad finishes that activity,
 * while a failed load only logs the error code at debug level.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.FortuneAnswerActivity;

public class FortuneAnswerAdListener extends AdListener {
    public final FortuneAnswerActivity activity;

    public FortuneAnswerAdListener(FortuneAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.d("FortuneAnswerActivity", "mInterstitialAd error code " + error);
    }
}
