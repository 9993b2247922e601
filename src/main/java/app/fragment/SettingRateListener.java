/*
 * Routes a star rating from RateUsDialog. Ratings above 3 log a good-rating event and open the
 * app's store page. Ratings of 1 to 3 log a feedback event and show the feedback dialog through
 * the fragment's manager. For example, 4 opens the store page and 3 opens feedback.
 */
package app.fragment;

import common.util.AppUtils;

import app.palm.horoscope.core.analytics.Analytics;
import app.dialog.RateUsDialog;

public class SettingRateListener implements RateUsDialog.OnStarClickListener {
    public final SettingFragment fragment;

    public SettingRateListener(SettingFragment fragment) {
        this.fragment = fragment;
    }


    public void onRateSelected(int rate) {
        if (rate > 3) {
            Analytics.getInstance().logEvent("rate_us_good_click");
            AppUtils.openUrl(fragment.getContext(), "https://play.google.com/store/apps/details?id=com.taldatec.palm.horoscope");
        } else {
            Analytics.getInstance().logEvent("feedback_page_show");
            SettingFragment.getFeedbackDialog(fragment).showDialog(fragment.getFragmentManager());
        }
    }

}
