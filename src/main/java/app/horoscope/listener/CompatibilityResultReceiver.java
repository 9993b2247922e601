/*
 * Broadcast receiver that ignores the intent's contents: any intent it receives sets the held
 * CompatibilityResultActivity's unlocked flag and then calls showUnlocked on it.
 */
package app.horoscope.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldatec.palm.horoscope.activity.CompatibilityResultActivity;

public class CompatibilityResultReceiver extends BroadcastReceiver {
    public final CompatibilityResultActivity activity;

    public CompatibilityResultReceiver(CompatibilityResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CompatibilityResultActivity.setUnlocked(activity, true);
        CompatibilityResultActivity.showUnlocked(activity);

    }
}
