/*
 * Billing setup listener for the VIP screen. A successful setup (code 0) queries product details
 * of type "subs". A failed setup does nothing, and a lost service connection logs and shows a
 * short toast asking the user to check the network.
 */
package app.horoscope.listener;

import android.util.Log;
import android.widget.Toast;

import com.taldatec.palm.horoscope.activity.VipActivity;

import app.lib.billing.client.BillingSetupListener;
import app.lib.billing.client.BillingStatus;

public class VipBillingListener implements BillingSetupListener {
    public final VipActivity activity;

    public VipBillingListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingStatus status) {
        if (status.responseCode == 0) {
            this.activity.querySkuDetails("subs");
        }

    }

    @Override
    public void onServiceDisconnected() {
        Log.d("VipActivity", "onBillingServiceDisconnected: ");
        Toast.makeText(this.activity, "Please check if the current network connection is intact.", Toast.LENGTH_SHORT).show();
    }
}
