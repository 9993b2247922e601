/*
 * Broadcast receiver that, for any intent it receives, marks the held CompatibilityActivity's
 * report as unlocked and hides that activity's ad container.
 */
package app.horoscope.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldatec.palm.horoscope.activity.CompatibilityActivity;

public class CompatibilityReceiver extends BroadcastReceiver {
    public final CompatibilityActivity activity;

    public CompatibilityReceiver(CompatibilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CompatibilityActivity.setHasUnlockReport(activity, true);
        // The container can be null, in which case only the flag is set.
        if (CompatibilityActivity.getAdContainer(activity) != null) {
            CompatibilityActivity.getAdContainer(activity).setVisibility(View.GONE);
        }
    }
}
