/*
 * Tells the user the outcome of a feedback request with a short toast on the setting fragment's
 * context. A failure also logs the call at debug level under the "SettingFragment" tag.
 */
package app.fragment;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.taldatec.palm.horoscope.R;

import app.palm.horoscope.core.net.ApiCallback;

import retrofit2.Call;

public class FeedbackCallback extends ApiCallback {

    public final SettingFragment fragment;

    public FeedbackCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object o) {
        JsonElement result = (JsonElement) o;
        Toast.makeText(fragment.getContext(), R.string.feedback_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        Toast.makeText(fragment.getContext(), R.string.feedback_failed, Toast.LENGTH_SHORT).show();
        Log.d("SettingFragment",call.toString());
    }
}
