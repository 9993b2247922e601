/*
 * Forwards clicks on the VIP screen's three-day control to the activity's onViewClicked.
 */
package app.horoscope.listener;

import android.view.View;

import com.taldatec.palm.horoscope.activity.VipActivity;
import com.taldatec.palm.horoscope.activity.VipActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class ThreeDayButtonClickListener extends DebouncingOnClickListener {
    public final VipActivity activity;

    /**
     * The binding argument is not kept. Clicks go to onViewClicked with the clicked view.
     */
    public ThreeDayButtonClickListener(VipActivity_ViewBinding binding, VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener calls this only for clicks it doesn't drop as rapid repeats,
        // so a burst of taps gives one call.
        this.activity.onViewClicked(view);
    }
}
