/*
 * Collects an email and a suggestion, styles the dialog's texts, and on submit passes both to its
 * listener, then clears the fields and closes.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.fragment.SettingFeedbackListener;

public class FeedbackDialog extends BaseDialogFragment implements View.OnClickListener {
    public FeedbackListener listener;
    public EditText emailInput;
    public EditText suggestionInput;
    public TextView submitButton;
    public TextView facebookTitle;
    public TextView facebookContent;
    public TextView facebookEmail;
    public TextView facebookSuggestion;

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_feedback, null);
        emailInput = view.findViewById(R.id.et_email);
        suggestionInput = view.findViewById(R.id.et_suggestion);
        submitButton = view.findViewById(R.id.tv_submit);
        facebookTitle = view.findViewById(R.id.tv_facebook_title);
        facebookContent = view.findViewById(R.id.tv_facebook_content);
        facebookEmail = view.findViewById(R.id.tv_facebook_email);
        facebookSuggestion = view.findViewById(R.id.tv_facebook_suggestion);
        submitButton.setOnClickListener(this);
        // The title, email and suggestion labels and the submit button get the bold title style;
        // the content text gets the regular one.
        for (TextView textView :
                new TextView[]{facebookTitle, facebookEmail, submitButton, facebookSuggestion}) {
            TextStyleSetting.setTvStyleTitleTextBold(textView, getContext());
        }
        TextStyleSetting.setTvStyleTitleText(facebookContent, getContext());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing and the dialog stays open.
        if(listener != null) {
            String email = emailInput.getText().toString();
            String suggestion = suggestionInput.getText().toString();
            // If either field is empty, the dialog stays open with what was typed.
            if(TextUtils.isEmpty(email) || TextUtils.isEmpty(suggestion)) {
                return;
            }
            ((SettingFeedbackListener) listener).onFeedbackSubmitted(email,suggestion);
            // The listener must be a SettingFeedbackListener, since it is cast to that type; the
            // fields are cleared only after it has both values.
            emailInput.setText("");
            suggestionInput.setText("");
            dismiss();
        }
    }

    /**
     * Declares no methods; the listener field is cast to SettingFeedbackListener when feedback is
     * sent.
     */
    public interface FeedbackListener {
    }

}
