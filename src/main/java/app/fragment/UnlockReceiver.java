/*
 * Receiver bound to one FortuneFragment; any intent, whatever its action or extras, calls
 * FortuneFragment.setUnlocked with true and then FortuneFragment.refreshUnlocked on it.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UnlockReceiver extends BroadcastReceiver {

    public final FortuneFragment fragment;

    public UnlockReceiver(FortuneFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onReceive(Context context, Intent intent) {
        FortuneFragment.setUnlocked(fragment, true);
        FortuneFragment.refreshUnlocked(fragment);
    }
}
