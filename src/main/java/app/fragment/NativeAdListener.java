/*
 * Ad listener that only logs a debug line, tagged as the today-fortune screen, when a native ad
 * fails to load.
 */
package app.fragment;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class NativeAdListener extends AdListener {

    public NativeAdListener(TodayFortuneFragment fragment) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("TodayFortuneFragment", "NativeAd Failed To Load");
    }
}
