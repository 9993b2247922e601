/*
 * Base activity that makes the status bar translucent on KitKat and later. It lets a subclass
 * register one local receiver for the VIP broadcast action and unregisters that receiver when the
 * activity is destroyed.
 */
package app.horoscope.listener;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BroadcastActivity extends AppCompatActivity {
    public BroadcastReceiver vipReceiver;

    public void registerVipReceiver(BroadcastReceiver receiver) {
        // Stored so that onDestroy can unregister it; only the receiver from the most recent call
        // is kept.
        vipReceiver = receiver;
        IntentFilter vipFilter = new IntentFilter();
        vipFilter.addAction("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION");
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(receiver, vipFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            WindowManager.LayoutParams winParams = w.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            w.setAttributes(winParams);
        }
    }

    @Override
    public void onDestroy() {
        // Nothing is unregistered if registerVipReceiver was never called.
        if (vipReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(vipReceiver);
        super.onDestroy();
    }
}
