/*
 * Builds the settings tab. Three rows open the rate, feedback and invite dialogs, each wired to a
 * listener object that holds this fragment, and a native ad is loaded at the bottom unless the
 * report is unlocked or native ads are off. The static accessors expose the feedback and share
 * dialogs by fragment, and submitFeedback sends the form through the shared API client. Dialogs
 * and the Facebook share objects are created in onActivityCreated, so they are null before it
 * runs.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;

import app.dialog.FeedbackDialog;
import app.dialog.InviteFriendDialog;
import app.dialog.RateUsDialog;
import app.palm.horoscope.core.network.ApiClient;
import app.snackbar.AdConfig;

import common.util.AppUtils;

/**
 * The third tab: rate us, feedback, invite friends and a native ad that the VIP broadcast hides.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    public FrameLayout adContainer;
    /**
     * Holds the most recently loaded ad. A replaced ad is destroyed when the next one arrives, and
     * the last one is destroyed in onDestroyView.
     */
    public UnifiedNativeAd nativeAd;
    public RateUsDialog rateUsDialog;
    public FeedbackDialog feedbackDialog;
    public InviteFriendDialog inviteFriendDialog;
    /**
     * Created before shareDialog so the share callback can be registered against it.
     */
    public CallbackManager callbackManager;
    public ShareDialog shareDialog;

    public static FeedbackDialog getFeedbackDialog(SettingFragment fragment) {
        return fragment.feedbackDialog;
    }

    public static ShareDialog getShareDialog(SettingFragment fragment) {
        return fragment.shareDialog;
    }

    public static void submitFeedback(SettingFragment fragment, String email, String content) {
        // The request is enqueued, so this returns at once and the outcome reaches
        // FeedbackCallback later.
        ApiClient.INSTANCE.getService().submitFeedback(email, content).enqueue(new FeedbackCallback(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.tv_rate_us).setOnClickListener(this);
        findView(R.id.tv_feedback).setOnClickListener(this);
        findView(R.id.tv_invite_friends).setOnClickListener(this);

        rateUsDialog = new RateUsDialog();
        rateUsDialog.listener = new SettingRateListener(this);
        feedbackDialog = new FeedbackDialog();
        feedbackDialog.listener = new SettingFeedbackListener(this);
        inviteFriendDialog = new InviteFriendDialog();
        inviteFriendDialog.facebookListener = new SettingShareListener(this);
        inviteFriendDialog.systemShareListener = new SystemShareHandler(this);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));

        registerReceiver(new SettingHideReceiver(this));

        // Both the stored unlock flag and the gray-config switch must allow the ad. The switch is
        // read here, so a value applied later affects only the next view creation.
        if (!AppUtils.getBoolean(getContext(), "has_unlock_report", false) && AdConfig.showNativeAd) {
            new AdLoader.Builder(getContext(), getString(R.string.setting_page_bottom))
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        // If another ad arrives, the previous one is destroyed so that only one is
                        // held.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // The container is looked up when the ad arrives, inside the callback.
                        adContainer = findView(R.id.layout_native_ad_container);
                        AppUtils.populateNativeAd(getContext(), adContainer, unifiedNativeAd);
                    }).withAdListener(new SettingAdListener(this))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three rows registered above reach this switch; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_rate_us:
                rateUsDialog.showDialog(getFragmentManager());
                break;
            case R.id.tv_feedback:
                feedbackDialog.showDialog(getFragmentManager());
                break;
            case R.id.tv_invite_friends:
                inviteFriendDialog.showDialog(getFragmentManager());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Destroying the ad before the view goes releases the resources it holds.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroyView();
    }
}
