/*
 * Cancel handler for the scanner's scan-failure dialog. It logs an analytics event, then either
 * runs the activity's back handling or finishes it directly, depending on the
 * AdConfig.backOnScanFailCancel flag.
 */
package app.horoscope.listener;

import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

import app.dialog.ErrorDialog;
import app.snackbar.AdConfig;
import app.palm.horoscope.core.analytics.Analytics;

public class ScannerCancelScanListener implements ErrorDialog.CancelListener {
    public final PalmScannerActivity activity;

    public ScannerCancelScanListener(PalmScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Analytics.getInstance().logEvent("scan_fail_page_cancel_click");
        if (AdConfig.backOnScanFailCancel) {
            // onBackPressed goes through the activity's back handling, while finish closes the
            // activity without it.
            this.activity.onBackPressed();
        } else {
            this.activity.finish();
        }

    }
}
