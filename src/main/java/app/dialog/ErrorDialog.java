/*
 * Shows a non-cancelable error dialog with cancel and retry buttons, choosing a network or a scan
 * error layout from an int argument set by newInstance. Each button closes the dialog and then
 * calls its listener if one is set.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldatec.palm.horoscope.R;

public class ErrorDialog extends BaseDialogFragment implements View.OnClickListener {
    public CancelListener cancelListener;
    public RetryListener retryListener;
    public int errorType;

    public static ErrorDialog newInstance(int type) {
        ErrorDialog errorDialog = new ErrorDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        errorDialog.setArguments(args);
        return errorDialog;
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundleData = getArguments();
        if(bundleData != null){
            // Without arguments errorType keeps 0, so the network layout is used.
            errorType = bundleData.getInt("type");
        }
        View view;
        // Type 0 is the network layout; every other value, such as 1, uses the scan layout.
        if (errorType == 0) {
            view = inflater.inflate(R.layout.dialog_palm_network_error, null);
        } else {
            view = inflater.inflate(R.layout.dialog_palm_scan_error, null);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_retry).setOnClickListener(this);
        // Back press and outside taps cannot close it; only the two buttons do.
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before either listener runs; with a listener unset the click only closes the
        // dialog.
        dismiss();
        switch (v.getId()){
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.tv_retry:
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                break;
        }
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface CancelListener {
        void onCancel();
    }

}
