/*
 * Cancel handler for the scanner's network-failure dialog. It logs an analytics event, then either
 * runs the activity's back handling or finishes it directly, depending on the
 * AdConfig.backOnNetworkFailCancel flag.
 */
package app.horoscope.listener;

import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

import app.dialog.ErrorDialog;
import app.snackbar.AdConfig;
import app.palm.horoscope.core.analytics.Analytics;

public class ScannerCancelNetworkListener implements ErrorDialog.CancelListener {
    public final PalmScannerActivity activity;

    public ScannerCancelNetworkListener(PalmScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Analytics.getInstance().logEvent("network_fail_page_cancel_click");
        if (AdConfig.backOnNetworkFailCancel) {
            // onBackPressed goes through the activity's back handling, while finish closes the
            // activity without it.
            this.activity.onBackPressed();
        } else {
            this.activity.finish();
        }

    }
}
