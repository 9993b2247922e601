/*
 * Interstitial ad callbacks for CharacteristicActivity: closing the ad finishes that activity,
 * while a failed load only logs the error code and leaves the activity open.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.CharacteristicActivity;

public class CharacteristicAdListener extends AdListener {
    public final CharacteristicActivity activity;

    public CharacteristicAdListener(CharacteristicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.w("CharacteristicActivity", "mInterstitialAd error code " + error);
    }
}
