/*
 * Base fragment with a typed view lookup and one local broadcast receiver tied to the view
 * lifecycle: registerReceiver keeps the receiver and subscribes it to the VIP action, and
 * onDestroyView unsubscribes it.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseFragment extends Fragment {

    public BroadcastReceiver receiver;

    /**
     * The cast is unchecked, so a view of the wrong type fails at the caller's assignment, not
     * here. A missing root view makes getView() null; that error is caught and yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        try {
            return (T) getView().findViewById(id);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    /**
     * Call once per view lifetime: the field holds only the latest receiver, and only that one is
     * unregistered.
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        this.receiver = receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

}
