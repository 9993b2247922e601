/*
 * Application start-up fetches the gray config asynchronously, with the reply handled by
 * HoroscopeResponseCallback, and arms the first reminder alarm; applyGrayData copies flag values
 * into AdConfig.
 */
package com.taldatec.palm.horoscope;

import android.app.AlarmManager;
import android.app.Application;
import android.util.Log;

import app.net.HoroscopeResponseCallback;
import app.palm.horoscope.core.network.ApiClient;
import app.snackbar.AdConfig;

import common.util.AppUtils;

import java.util.Map;

public class HoroscopeApp extends Application {
    public static boolean isMainActivityRunning = false;

    /**
     * Each entry of the gray data sets the AdConfig flag of the same name; unknown names are
     * logged and skipped.
     */
    public static void applyGrayData(HoroscopeApp app, Map<String, Boolean> data) {
        if (data == null) {
            return;
        }
        for (Map.Entry<String, Boolean> entry : data.entrySet()) {
            try {
                // getField sees public fields only, and the null target works because the fields
                // are static. A null value fails unboxing and is caught and logged just like an
                // unknown name.
                AdConfig.class.getField(entry.getKey()).setBoolean(null, entry.getValue());
            } catch (Exception e) {
                Log.w("HoroscopeApp", "unknown gray flag " + entry.getKey());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.INSTANCE.getService().getGrayConfig().enqueue(new HoroscopeResponseCallback(this));
        // The first reminder comes half a day on, in the same window AlarmPushReceiver re-arms.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC doesn't wake the device. The alarm fires at some point within the hour that
            // starts twelve hours from now.
            alarmManager.setWindow(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
                    AlarmManager.INTERVAL_HOUR, AppUtils.getAlarmPendingIntent(this));
        }
    }
}
