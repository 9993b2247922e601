/*
 * Reacts to billing setup on the main screen. When setup succeeds, it stores whether the user is
 * subscribed in the has_unlock_report flag. Every outcome, including a failed setup and a lost
 * connection, ends by building the view pager.
 */
package app.horoscope.listener;

import android.util.Log;

import com.taldatec.palm.horoscope.activity.MainActivity;
import com.taldatec.palm.horoscope.activity.VipActivity;

import common.util.AppUtils;

import app.lib.billing.client.BillingSetupListener;
import app.lib.billing.client.BillingStatus;

public class MainBillingListener implements BillingSetupListener {
    public final MainActivity activity;

    public MainBillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingStatus status) {
        // A response code of 0 is treated as success. Any other code skips the subscription check
        // and leaves the stored flag unchanged.
        if (status.responseCode == 0) {
            if (VipActivity.isSubscribed(MainActivity.getAdManager(this.activity))) {
                AppUtils.putBoolean(this.activity, "has_unlock_report", true);
            } else {
                AppUtils.putBoolean(this.activity, "has_unlock_report", false);
            }

            // The flag is written before setupViewPager runs. Moving this call earlier would build
            // the pager before the flag is updated.
            MainActivity.setupViewPager(this.activity);
        } else {
            MainActivity.setupViewPager(this.activity);
        }

    }

    @Override
    public void onServiceDisconnected() {
        Log.d("MainActivity", "onBillingServiceDisconnected: ");
        // A dropped connection still builds the pager, so the screen is set up even without
        // billing.
        MainActivity.setupViewPager(this.activity);
    }
}
