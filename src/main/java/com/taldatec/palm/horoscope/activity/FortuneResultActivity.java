/*
 * Shows a love or wealth report whose title and content arrive as intent extras, with the text
 * hidden behind a cover until the "has_unlock_report" preference is true. onCreate registers the
 * unlock receiver, binds the views, picks the love artwork for "love" and the wealth artwork for
 * any other type, and then either reveals the report or logs the locked-page event. While locked,
 * it loads a native ad and an interstitial. Back shows the interstitial if it has loaded and
 * otherwise leaves normally. Any click except close opens VipActivity.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.palm.horoscope.core.analytics.Analytics;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.FortuneResultAdListener;
import app.horoscope.listener.FortuneResultNativeAdListener;
import app.horoscope.listener.FortuneResultReceiver;

public class FortuneResultActivity
    extends BroadcastActivity
    implements View.OnClickListener {
    public TextView titleView;
    public TextView reportTitleView;
    public ImageView imageView;
    public TextView contentView;
    public FrameLayout contentCover;
    public LinearLayout unlockLayout;

    /**
     * Read from the preference in onCreate. setUnlocked can change it, and onBackPressed checks it
     * to skip the interstitial.
     */
    public boolean unlocked = false;

    /**
     * Only "love" is tested against this value. Every other value, including null, is treated as
     * wealth for artwork, titles and analytics events.
     */
    public String reportType;

    public UnifiedNativeAd nativeAd;

    public FrameLayout adContainer;

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setUnlocked(FortuneResultActivity activity, boolean unlocked) {
        activity.unlocked = unlocked;
        return unlocked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortune_result);

        registerUnlockReceiver();

        titleView = findViewById(R.id.tv_title);
        reportTitleView = findViewById(R.id.tv_report_title);
        imageView = findViewById(R.id.iv_image);
        contentView = findViewById(R.id.tv_report_content);
        contentCover = findViewById(R.id.content_cover);
        TextStyleSetting.setTvStyleFullText(contentView, this);
        unlockLayout = findViewById(R.id.layout_unlock_report);

        unlockLayout.setOnClickListener(this);
        contentCover.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        Intent intent = getIntent();
        reportType = intent.getStringExtra("type");
        String reportTitle = intent.getStringExtra("title");
        String reportContent = intent.getStringExtra("content");

        // A null type falls to the wealth branch, because "love".equals(null) is false.
        if ("love".equals(reportType)) {
            titleView.setText(R.string.love_report);
            imageView.setImageResource(R.drawable.bg_love_result_image);
        } else {
            titleView.setText(R.string.wealth_report);
            imageView.setImageResource(R.drawable.bg_wealth_result_image);
        }

        SharedPreferences sp = getSharedPreferences("sp_horoscope", MODE_PRIVATE);
        unlocked = sp.getBoolean("has_unlock_report", false);
        // The unlocked layout logs its own report-shown event. Only the locked path logs the
        // unlock-page event here.
        if (unlocked) {
            showUnlockedLayout();
        } else {
            if ("love".equals(reportType)) {
                Analytics.getInstance().logEvent("love_report_unlock_page_show");
            } else {
                Analytics.getInstance().logEvent("wealth_report_unlock_page_show");
            }
        }

        // An empty title or content leaves the layout's default text in place.
        if (!TextUtils.isEmpty(reportTitle)) {
            reportTitleView.setText(reportTitle);
        }
        if (!TextUtils.isEmpty(reportContent)) {
            contentView.setText(reportContent);
        }

        // The native ad fills the container only after it loads. If the report is unlocked first,
        // adContainer is still null at that point.
        if (!unlocked) {
            new AdLoader.Builder(this, getString(R.string.match_charactor_love_wealth_report_bottom))
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        if (nativeAd != null)
                            nativeAd.destroy();

                        nativeAd = unifiedNativeAd;
                        adContainer = findViewById(R.id.layout_native_ad_container);
                        AppUtils.populateNativeAd(this, adContainer, nativeAd);
                    }).withAdListener(new FortuneResultNativeAdListener(this))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }

        // The interstitial is created only while locked, so it stays null once the report is
        // unlocked.
        if (!unlocked) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.love_and_wealth_test_return_home_page));
            interstitialAd.setAdListener(new FortuneResultAdListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Destroys the most recently loaded native ad before the activity is torn down.
     */
    @Override public void onDestroy() {
        if (nativeAd != null)
            nativeAd.destroy();
        super.onDestroy();
    }

    public void registerUnlockReceiver() {
        registerVipReceiver(new FortuneResultReceiver(this));
    }

    public InterstitialAd interstitialAd;

    /**
     * An unlocked report leaves right away. A locked one shows the interstitial if it has loaded,
     * and otherwise leaves.
     */
    @Override public void onBackPressed() {
        if (unlocked) {
            super.onBackPressed();
            return;
        }

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the unlock bar and the cover and shows the full text. The ad container is hidden only
     * if an ad has already been placed.
     */
    public final void showUnlockedLayout() {
        unlockLayout.setVisibility(View.GONE);
        contentCover.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);

        if ("love".equals(reportType)) {
            Analytics.getInstance().logEvent("love_report_page_show");
        } else {
            Analytics.getInstance().logEvent("wealth_report_page_show");
        }
    }

    /**
     * Static wrapper so other classes holding an instance can reveal the report.
     */
    public static void showUnlocked(FortuneResultActivity activity) {
        activity.showUnlockedLayout();
    }

    /**
     * Every registered view except the close icon is an unlock entry point, so it logs the type's
     * VIP-click event and opens the VIP screen.
     */
    @Override public void onClick(View v) {
        if (R.id.iv_close == v.getId()) {
            onBackPressed();
        } else {
            if ("love".equals(reportType)) {
                Analytics.getInstance().logEvent("love_report_unlock_page_vip_click");
            } else {
                Analytics.getInstance().logEvent("wealth_report_unlock_page_vip_click");
            }
            VipActivity.startVipActivity(this);
        }
    }

    /**
     * Puts type, title and content under the keys that onCreate reads.
     */
    public static void launch(Context context, String type, String title, String content) {
        Intent intent = new Intent(context, FortuneResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
