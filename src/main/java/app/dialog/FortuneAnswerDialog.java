/*
 * Asks whether to continue or quit; either button closes the dialog, and only quit reports to the
 * listener.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldatec.palm.horoscope.R;

public class FortuneAnswerDialog extends BaseDialogFragment implements View.OnClickListener {
    public FortuneAnswerListener listener;

    /**
     * onQuit runs after the dialog is dismissed, when quit is tapped.
     */
    public interface FortuneAnswerListener {
        void onQuit();
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fortune_answer, null);
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
        view.findViewById(R.id.tv_quit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Continue has no case, so it only closes the dialog.
        switch (v.getId()) {
            case R.id.tv_quit:
                if (listener != null) {
                    listener.onQuit();
                }
                break;
        }
    }

}
