/*
 * Shows the feature page: five banners that each open a reading screen, in an order picked from
 * the AdConfig flags. onActivityCreated looks up the banners and keeps them under keys 1 to 5. It
 * then restyles the title, reorders the container and registers a receiver that hides the ad
 * container on the VIP broadcast. onDestroyView releases any native ad before BaseFragment
 * unregisters that receiver.
 */
package app.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.activity.CharacteristicActivity;
import com.taldatec.palm.horoscope.activity.CompatibilityActivity;
import com.taldatec.palm.horoscope.activity.FortuneAnswerActivity;
import com.taldatec.palm.horoscope.activity.PalmScannerActivity;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.palm.horoscope.core.analytics.Analytics;
import app.snackbar.AdConfig;

public class FeatureFragment extends BaseFragment implements View.OnClickListener {

    public TextView titleText;
    public SparseArray<View> bannerViews;
    public ViewGroup bannerLayout;

    public FrameLayout adContainer;
    public UnifiedNativeAd nativeAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleText = findView(R.id.tv_feature_title);
        bannerLayout = findView(R.id.layout_banner_container);
        View palmBanner = findView(R.id.layout_palm_banner);
        View compatibilityBanner = findView(R.id.layout_compatibility_banner);
        View characteristicBanner = findView(R.id.layout_characteristic_banner);
        View fortuneLoveBanner = findView(R.id.layout_fortune_love_banner);
        View fortuneWealthBanner = findView(R.id.layout_fortune_wealth_banner);

        palmBanner.setOnClickListener(this);
        compatibilityBanner.setOnClickListener(this);
        characteristicBanner.setOnClickListener(this);
        fortuneLoveBanner.setOnClickListener(this);
        fortuneWealthBanner.setOnClickListener(this);

        // Keys 1 to 5 stand for palm, compatibility, characteristic, love and wealth; appending in
        // rising key order keeps the SparseArray sorted without shifting entries.
        bannerViews = new SparseArray<>(5);
        bannerViews.append(1, palmBanner);
        bannerViews.append(2, compatibilityBanner);
        bannerViews.append(3, characteristicBanner);
        bannerViews.append(4, fortuneLoveBanner);
        bannerViews.append(5, fortuneWealthBanner);

        TextStyleSetting.setTvStyleTitleTextBold(titleText, getContext());

        // The first false flag picks the order; for example, orderFlag1 false gives palm,
        // compatibility, wealth, characteristic, love. When all five flags are true, showBanners
        // is skipped and the layout's own order stays.
        if (!AdConfig.orderFlag1) {
            showBanners(bannerViews.get(1), bannerViews.get(2), bannerViews.get(5),
                    bannerViews.get(3),bannerViews.get(4));
        } else if (!AdConfig.orderFlag2) {
            showBanners(bannerViews.get(1), bannerViews.get(2), bannerViews.get(5),
                    bannerViews.get(4),bannerViews.get(3));
        } else if (!AdConfig.orderFlag3) {
            showBanners(bannerViews.get(1), bannerViews.get(5), bannerViews.get(2),
                    bannerViews.get(3),bannerViews.get(4));
        } else if (!AdConfig.orderFlag4) {
            showBanners(bannerViews.get(1), bannerViews.get(5), bannerViews.get(2),
                    bannerViews.get(4),bannerViews.get(3));
        } else if (!AdConfig.orderFlag5) {
            showBanners(bannerViews.get(1), bannerViews.get(5), bannerViews.get(4),
                    bannerViews.get(2),bannerViews.get(3));
        }

        registerReceiver(new FeatureAdReceiver(this));
    }

    /**
     * Clearing first detaches any banners already in the container, since addView throws for a
     * view that still has a parent. Views are then added in argument order.
     */
    public final void showBanners(View... views) {
        bannerLayout.removeAllViews();
        for (int i =0;i< views.length;i++) {
            bannerLayout.addView(views[i]);
        }
    }

    @Override
    public void onDestroyView() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_palm_banner:
                PalmScannerActivity.launch(getContext());
                break;
            case R.id.layout_compatibility_banner:
                CompatibilityActivity.start(getContext());
                break;
            case R.id.layout_characteristic_banner:
                CharacteristicActivity.start(getContext());
                break;
            // The love and wealth banners open the same screen, told apart by the category string.
            case R.id.layout_fortune_love_banner:
                FortuneAnswerActivity.launch(getContext(), "love");
                break;
            case R.id.layout_fortune_wealth_banner:
                FortuneAnswerActivity.launch(getContext(), "wealth");
                break;
        }
    }

    /**
     * Logs the page-show event each time the visible hint turns true, so returning to the page
     * logs again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.getInstance().logEvent("compatibility_page_show");
        }
    }
}
