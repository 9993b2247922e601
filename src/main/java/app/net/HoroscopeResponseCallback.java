/*
 * API callback owned by the application object. A successful response is cast to GrayItem, and its
 * data is passed to HoroscopeApp.applyGrayData. A failure is only logged, leaving the
 * application's state unchanged.
 */
package app.net;

import android.util.Log;

import com.taldatec.palm.horoscope.HoroscopeApp;
import com.taldatec.palm.horoscope.bean.GrayItem;

import app.palm.horoscope.core.net.ApiCallback;

import retrofit2.Call;

public class HoroscopeResponseCallback extends ApiCallback {
    public final HoroscopeApp app;

    public HoroscopeResponseCallback(HoroscopeApp app) {
        this.app = app;
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        Log.d("HoroscopeApp", "onFailure");
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException if the response is not a GrayItem, and applyGrayData
        // is then never reached.
        GrayItem item = (GrayItem) response;
        Log.d("HoroscopeApp", "onResponse");
        HoroscopeApp.applyGrayData(this.app, item.getData());
    }
}
