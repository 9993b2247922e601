/*
 * Listens to the fortune result screen's interstitial ad. Closing the ad finishes the activity. A
 * failed load is only logged with its error code, and the activity stays open.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.FortuneResultActivity;

public class FortuneResultAdListener extends AdListener {
    public final FortuneResultActivity activity;

    public FortuneResultAdListener(FortuneResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("FortuneResultActivity", "mInterstitialAd error code " + errorCode);
    }
}
