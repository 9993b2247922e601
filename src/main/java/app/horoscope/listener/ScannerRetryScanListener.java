/*
 * Retry handler for the scanner's scan-failure dialog. It logs the click, restarts the shared
 * camera preview and resets the scanner screen's controls so the user can capture again.
 */
package app.horoscope.listener;

import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

import app.camera.CameraHelper;
import app.dialog.ErrorDialog;
import app.palm.horoscope.core.analytics.Analytics;

public class ScannerRetryScanListener implements ErrorDialog.RetryListener {
    public final PalmScannerActivity activity;

    public ScannerRetryScanListener(PalmScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        Analytics.getInstance().logEvent("scan_fail_page_retry_click");
        CameraHelper helper = CameraHelper.getInstance();
        helper.camera.startPreview();
        // startPreview does not update the helper's own flag, so previewStarted is set by hand to
        // match the camera state.
        helper.previewStarted = true;
        // Re-enables the confirm control, shows the result views again and sets the cancelled
        // state to true on the activity.
        PalmScannerActivity.getConfirmView(this.activity).setEnabled(true);
        PalmScannerActivity.setResultViewsVisible(this.activity, true);
        PalmScannerActivity.setCancelled(this.activity, true);
    }
}
