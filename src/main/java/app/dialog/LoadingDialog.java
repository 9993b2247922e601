/*
 * Shows a loading dialog whose cancelability and text visibility come from boolean arguments.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldatec.palm.horoscope.R;

public class LoadingDialog extends BaseDialogFragment  {
    public boolean cancelable;
    public boolean contentVisible;

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, null);
        Bundle bundleData = getArguments();
        // Missing arguments or keys leave both flags false: not cancelable and text hidden.
        if(bundleData != null){
            cancelable = bundleData.getBoolean("isCancelable");
            contentVisible = bundleData.getBoolean("isContentVisible");
        }
        setCancelable(cancelable);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // GONE removes the text from the layout instead of leaving blank space.
        tvContent.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        return view;
    }
}
