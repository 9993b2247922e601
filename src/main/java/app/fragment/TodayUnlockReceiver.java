/*
 * Broadcast receiver holding one TodayFortuneFragment; any received intent marks it unlocked and
 * then redraws its report, in that order, so the flag matches the view.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TodayUnlockReceiver extends BroadcastReceiver {

    public final TodayFortuneFragment fragment;

    public TodayUnlockReceiver(TodayFortuneFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onReceive(Context context, Intent intent) {
        TodayFortuneFragment.setUnlocked(fragment, true);
        TodayFortuneFragment.refreshUnlocked(fragment);
    }
}
