/*
 * Callback for an access-token request. On success it reads access_token from the JSON body and
 * saves it in app preferences under bai_du_access_token, together with the request time given to
 * the constructor. On failure it only logs the call.
 */
package app.horoscope.listener;

import android.util.Log;

import com.google.gson.JsonElement;
import com.taldatec.palm.horoscope.activity.MainActivity;

import common.util.AppUtils;

import app.palm.horoscope.core.net.ApiCallback;

import retrofit2.Call;

public class AccessTokenCallback extends ApiCallback {
    public final MainActivity activity;
    /**
     * This is the time captured by whoever created the callback before the request was sent, not
     * the time the response arrived.
     */
    public final long requestTimeMillis;

    public AccessTokenCallback(MainActivity activity, long requestTimeMillis) {
        this.activity = activity;
        this.requestTimeMillis = requestTimeMillis;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.i("MainActivity", "0000001" + call.toString());
        t.fillInStackTrace();
    }

    @Override
    public void onResponse(Object o) {
        JsonElement jsonElement = ((JsonElement) o);
        // Gson's get returns null for a missing member, so a body without access_token makes
        // getAsString throw before anything is saved.
        String access_token = jsonElement.getAsJsonObject().get("access_token").getAsString();
        // The value is stored as requestTimeMillis#token. For example, time 42 with token abc gives
        // "42#abc".
        AppUtils.putString(this.activity, "bai_du_access_token", this.requestTimeMillis + "#" + access_token);
        Log.i("MainActivity", "000000");
    }
}
