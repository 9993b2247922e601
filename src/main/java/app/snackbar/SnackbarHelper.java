/*
 * Shows a long snackbar with one action whose clicks reach actionCallback through
 * SnackbarActionListener. Message and action text fall back to the last values used, starting from
 * the defaults in the fields.
 */
package app.snackbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.taldatec.palm.horoscope.R;

public class SnackbarHelper {

    public Snackbar snackbar = null;
    public String message = "Network Error, unable to get the price of the item.\nClick \"Retry\" button to try again, or watch  Video Ads to unlock report.";
    public String actionText = "Retry";
    public ActionClickCallback actionCallback;

    public interface ActionClickCallback {

        void onActionClick(View v);
    }

    public final Snackbar showSnackbar(View v, String snackbarText, String snackbarAction) {
        try {
            // Non-empty arguments overwrite the fields, so they become the defaults for later
            // calls; null or empty keeps the previous text.
            if (!TextUtils.isEmpty(snackbarText)) {
                message = snackbarText;
            }

            if (!TextUtils.isEmpty(snackbarAction)) {
                actionText = snackbarAction;
            }
            snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
                    .setAction(actionText, new SnackbarActionListener(this));
            // Lifting the line limit on the Material text view lets a multi-line message such as
            // the default show in full.
            TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbarTextView.setMaxLines(Integer.MAX_VALUE);
            snackbar.show();
            return snackbar;
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            return null;
        }
    }

    public void show(Context context, View v, String snackbarText, String snackbarAction) {
        try {
            Snackbar snackbar = showSnackbar(v, snackbarText, snackbarAction);
            // A null result means showSnackbar already failed and printed the error.
            if (snackbar == null) {
                return;
            }
            snackbar.show();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }
}
