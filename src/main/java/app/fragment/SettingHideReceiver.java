/*
 * Hides the setting fragment's ad container on any broadcast it receives, and skips this while the
 * container is null.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class SettingHideReceiver extends BroadcastReceiver {

    public final SettingFragment fragment;

    public SettingHideReceiver(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.adContainer != null) {
            fragment.adContainer.setVisibility(View.GONE);
        }
    }
}
