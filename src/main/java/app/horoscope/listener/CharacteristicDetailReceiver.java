/*
 * Broadcast receiver that ignores the intent's contents: any intent it receives marks the held
 * CharacteristicDetailActivity's report as unlocked and then shows the unlocked report.
 */
package app.horoscope.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldatec.palm.horoscope.activity.CharacteristicDetailActivity;

public class CharacteristicDetailReceiver extends BroadcastReceiver {
    public final CharacteristicDetailActivity activity;

    public CharacteristicDetailReceiver(CharacteristicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CharacteristicDetailActivity.setHasUnlockReport(activity, true);
        CharacteristicDetailActivity.showUnlockedReport(activity);
    }
}
