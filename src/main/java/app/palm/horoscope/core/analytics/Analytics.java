/*
 * Eagerly created singleton whose logEvent writes each event at debug level under the Analytics
 * tag.
 */
package app.palm.horoscope.core.analytics;

import android.util.Log;

/**
 * Event log shared by every screen. There is no analytics backend: events go to the log only.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Log.d("Analytics", event);
    }
}
