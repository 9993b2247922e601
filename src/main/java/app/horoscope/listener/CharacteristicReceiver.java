/*
 * Broadcast receiver that, for any intent it receives, marks the held CharacteristicActivity's
 * report as unlocked and hides that activity's ad container.
 */
package app.horoscope.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldatec.palm.horoscope.activity.CharacteristicActivity;

public class CharacteristicReceiver extends BroadcastReceiver {
    public final CharacteristicActivity activity;

    public CharacteristicReceiver(CharacteristicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CharacteristicActivity.setHasUnlockReport(activity, true);
        // The container can be null, in which case only the flag is set.
        if (CharacteristicActivity.getAdContainer(activity) != null) {
            CharacteristicActivity.getAdContainer(activity).setVisibility(View.GONE);
        }
    }
}
