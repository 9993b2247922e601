/*
 * Broadcast receiver that ignores the intent's contents: any intent it receives sets the held
 * FortuneResultActivity's unlocked flag and then calls showUnlocked on it.
 */
package app.horoscope.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldatec.palm.horoscope.activity.FortuneResultActivity;

public class FortuneResultReceiver extends BroadcastReceiver {
    public final FortuneResultActivity activity;

    public FortuneResultReceiver(FortuneResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FortuneResultActivity.setUnlocked(activity, true);
        FortuneResultActivity.showUnlocked(activity);
    }
}
