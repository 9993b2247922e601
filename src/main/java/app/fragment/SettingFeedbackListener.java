/*
 * On a feedback submission, logs the submit event, then passes the email and text to
 * SettingFragment.submitFeedback with the stored fragment.
 */
package app.fragment;

import app.palm.horoscope.core.analytics.Analytics;
import app.dialog.FeedbackDialog;

public class SettingFeedbackListener implements FeedbackDialog.FeedbackListener {

    public final SettingFragment fragment;

    public SettingFeedbackListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onFeedbackSubmitted(String email, String content) {
        Analytics.getInstance().logEvent("feedback_page_sub_click");
        SettingFragment.submitFeedback(fragment,email, content);
    }
}
