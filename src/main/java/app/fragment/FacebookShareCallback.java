/*
 * Logs the result of a Facebook share under the "SettingFragment" tag; the constructor ignores its
 * fragment.
 */
package app.fragment;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

    public FacebookShareCallback(SettingFragment fragment) {
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        Log.w("SettingFragment","onSuccess: ");
    }

    @Override
    public void onCancel() {
        Log.w("SettingFragment","onCancel: ");
    }

    @Override
    public void onError(FacebookException error) {
        Log.w("SettingFragment","onError: " + error.getMessage());
    }
}
