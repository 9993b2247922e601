/*
 * Passes clicks on the palm report screen's unlock control to the activity's shared click handler.
 */
package app.horoscope.listener;

import android.view.View;

import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity;
import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class PalmReportUnlockClickListener extends DebouncingOnClickListener {
    public final PalmReportVideoActivity activity;

    /**
     * The binding argument is not kept. The clicked view is passed on, so the activity decides by
     * that view.
     */
    public PalmReportUnlockClickListener(PalmReportVideoActivity_ViewBinding binding, PalmReportVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener reaches this only for clicks that aren't rapid repeats, so one
        // burst of taps gives one call.
        this.activity.onViewClicked(view);
    }
}
