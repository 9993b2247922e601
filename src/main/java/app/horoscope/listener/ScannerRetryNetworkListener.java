/*
 * Retry handler for the scanner's network-failure dialog. It logs the click and runs
 * classification again on the palm bitmap the activity already holds, so no new photo is taken.
 */
package app.horoscope.listener;

import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

import app.dialog.ErrorDialog;
import app.palm.horoscope.core.analytics.Analytics;

public class ScannerRetryNetworkListener implements ErrorDialog.RetryListener {
    public final PalmScannerActivity activity;

    public ScannerRetryNetworkListener(PalmScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        Analytics.getInstance().logEvent("network_fail_page_retry_click");
        // The bitmap is read from the activity at retry time, so it is whatever image was last
        // stored there.
        PalmScannerActivity.classifyBitmap(this.activity, PalmScannerActivity.getPalmBitmap(this.activity));
    }
}
