/*
 * Gives the scanner screen a palm guide dialog listener that holds the activity and overrides
 * nothing.
 */
package app.horoscope.listener;

import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

import app.dialog.PalmGuideDialog;

/**
 * Keeps the activity but adds no behaviour of its own.
 */
public class ScannerGuideListener implements PalmGuideDialog.PalmGuideListener {
    public final PalmScannerActivity activity;

    public ScannerGuideListener(PalmScannerActivity activity) {
        this.activity = activity;
    }

}
