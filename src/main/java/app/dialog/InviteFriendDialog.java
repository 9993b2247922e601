/*
 * Offers two ways to share the app: a Facebook link share and the system share. Both listener
 * interfaces declare no methods; onClick casts them to SettingShareListener and
 * SystemShareHandler, so callers must set objects of those types. Any click closes the dialog
 * before the chosen share starts.
 */
package app.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import common.util.AppUtils;

import com.facebook.share.model.ShareLinkContent;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.fragment.SettingFragment;
import app.fragment.SettingShareListener;
import app.fragment.SystemShareHandler;

public class InviteFriendDialog extends BaseDialogFragment implements View.OnClickListener {
    public FacebookShareListener facebookListener;
    public SystemShareListener systemShareListener;
    public TextView titleView;
    public TextView contentView;
    public TextView facebookShareButton;

    /**
     * Holds no methods; the field is used as a SettingShareListener, whose fragment supplies the
     * context and the share dialog.
     */
    public interface FacebookShareListener {
    }

    /**
     * Holds no methods; the field is used as a SystemShareHandler.
     */
    public interface SystemShareListener {
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_friend, null);
        titleView = view.findViewById(R.id.tv_invite_title);
        contentView = view.findViewById(R.id.tv_invite_content);
        facebookShareButton = view.findViewById(R.id.tv_facebook_share);
        facebookShareButton.setOnClickListener(this);
        view.findViewById(R.id.tv_sys_share).setOnClickListener(this);
        // The content text gets the regular title style; the title and the Facebook button get the
        // bold one.
        TextStyleSetting.setTvStyleTitleText(contentView, getContext());
        TextStyleSetting.setTvStyleTitleTextBold(titleView, getContext());
        TextStyleSetting.setTvStyleTitleTextBold(facebookShareButton, getContext());
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_facebook_share:
                // With this listener unset, the click only closes the dialog.
                if (facebookListener != null) {
                    SettingShareListener shareListener = (SettingShareListener) facebookListener;
                    // When isNetworkAvailable returns false, only a toast is shown and no share opens.
                    if (!AppUtils.isNetworkAvailable(shareListener.fragment.getContext())) {
                        Toast.makeText(shareListener.fragment.getContext(), R.string.check_your_network, Toast.LENGTH_SHORT).show();
                    } else {
                        // The shared link points to the app's store listing and is shown through
                        // the fragment's Facebook share dialog.
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.taldatec.palm.horoscope"))
                                .build();
                        SettingFragment.getShareDialog(shareListener.fragment).show(content);
                    }
                }
                break;
            case R.id.tv_sys_share:
                // share() runs after the dialog is dismissed; with no listener nothing else
                // happens.
                if (systemShareListener != null) {
                    ((SystemShareHandler) systemShareListener).share();
                }
                break;
        }
    }

}
