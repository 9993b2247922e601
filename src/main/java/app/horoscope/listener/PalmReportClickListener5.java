package app.horoscope.listener;

import android.view.View;

import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity;
import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity_ViewBinding;

import ui.binding.ViewClickListener;

public class PalmReportClickListener5 extends ViewClickListener {
    public final PalmReportVideoActivity activity;

    /**
     * The binding argument is not kept. The clicked view is passed on, so the activity decides by
     * that view.
     */
    public PalmReportClickListener5(PalmReportVideoActivity_ViewBinding binding, PalmReportVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleClick(View view) {
        this.activity.onViewClicked(view);
    }
}
