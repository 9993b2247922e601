/*
 * Broadcast receiver bound to the palm report video activity. Any intent it receives, whatever its
 * action or extras, unlocks the report and then shows the full report.
 */
package app.horoscope.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity;

public class PalmReportVideoReceiver extends BroadcastReceiver {
    public final PalmReportVideoActivity activity;

    public PalmReportVideoReceiver(PalmReportVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The unlocked state is set before showFullReport is called.
        PalmReportVideoActivity.setReportUnlocked(this.activity, true);
        PalmReportVideoActivity.showFullReport(this.activity);
    }
}
