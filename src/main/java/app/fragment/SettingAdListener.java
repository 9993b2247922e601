/*
 * Logs a debug line when a native ad fails to load; the fragment argument and the error code are
 * not used.
 */
package app.fragment;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class SettingAdListener extends AdListener {

    public SettingAdListener(SettingFragment fragment) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("SettingFragment","NativeAd Failed To Load");
    }

}
