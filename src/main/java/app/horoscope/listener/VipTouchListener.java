/*
 * Stateless singleton touch listener that passes each touch on its view to
 * VipActivity.consumeTouch and always returns true, so the event counts as handled.
 */
package app.horoscope.listener;

import android.view.MotionEvent;
import android.view.View;

import com.taldatec.palm.horoscope.activity.VipActivity;

public final class VipTouchListener implements View.OnTouchListener {
    /**
     * Because the listener holds no state, this one shared instance can be attached to any number
     * of views.
     */
    public static final VipTouchListener INSTANCE = new VipTouchListener();

    private VipTouchListener() {}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        VipActivity.consumeTouch(v, event);
        return true;
    }
}
