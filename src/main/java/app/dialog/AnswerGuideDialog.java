/*
 * Shows a love or wealth guide with styled body text and a cancel button that closes it.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

public class AnswerGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    public String type;
    public String content;

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundleData = getArguments();
        if (bundleData != null) {
            // type comes only from the "type" argument; without arguments it stays as it was, null
            // on a new dialog.
            type = bundleData.getString("type");
        }
        View view = inflater.inflate(R.layout.dialog_answer_guide, null);
        ImageView ivHeader = view.findViewById(R.id.iv_header);
        // Any type but "love", null included, gets the wealth header.
        if ("love".equals(type)) {
            ivHeader.setImageResource(R.drawable.bg_love_guide_image);
        } else {
            ivHeader.setImageResource(R.drawable.bg_wealth_guide_image);
        }
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextStyleSetting.setTvStyleFullText(tvContent, getContext());
        // content is set on the field by the caller, not from arguments; null or empty keeps the
        // layout's own text.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is wired to this listener, and it just closes the dialog.
        dismiss();
    }
}
