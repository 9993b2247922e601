/*
 * Ad listener that only logs a debug message when an ad fails to load; the activity passed to the
 * constructor is not stored.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.taldatec.palm.horoscope.activity.CharacteristicDetailActivity;

public class CharacteristicDetailAdListener extends AdListener {
    public CharacteristicDetailAdListener(CharacteristicDetailActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.d("CharacteristicDetail", "NativeAd Failed To Load");
    }
}
