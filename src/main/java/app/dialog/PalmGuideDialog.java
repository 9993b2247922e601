/*
 * Shows a palm scanning guide that only its close icon can dismiss; the icon then starts the
 * camera permission check through the listener's activity.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

import app.horoscope.listener.ScannerGuideListener;

public class PalmGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    public PalmGuideListener listener;

    /**
     * Declares no methods; onClick casts the listener to ScannerGuideListener.
     */
    public interface PalmGuideListener {

    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_palm_guide, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Back press and outside taps are ignored, so the close icon is the only path to the
        // permission check.
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The listener must be a ScannerGuideListener; its activity is passed to the permission
        // check after the dialog closes.
        if(listener != null){
            PalmScannerActivity.checkCameraPermission(((ScannerGuideListener)listener).activity);
        }
    }

}
