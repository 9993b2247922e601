/*
 * Shows a palm report of four texts (overall, head, heart, life) that stays covered by overlay
 * frames unless the stored unlock flag is set. onCreate binds the views through the generated
 * binding and styles them, then either expands the report or shows the overlays, and loads the
 * report text off the main thread with ReportLoadTask. While the report is locked, it also loads
 * an interstitial ad, shown on back press once ready, and a native ad for the bottom container.
 * Tapping an overlay or the unlock button opens the VIP screen, and a receiver for VIP broadcasts
 * is registered last.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.PalmReportAdListener;
import app.horoscope.listener.PalmReportNativeAdListener;
import app.horoscope.listener.PalmReportVideoReceiver;
import app.palm.horoscope.core.analytics.Analytics;
import app.snackbar.AdConfig;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.PalmReport;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import common.util.AppUtils;

import java.util.Map;
import java.util.Random;

/**
 * 手相结果页
 */
public class PalmReportVideoActivity extends BroadcastActivity {

    public TextView tvOverallText;
    public TextView tvHeadText;
    public TextView tvHeartText;
    public TextView tvLifeText;
    public LinearLayout tvUnlockReport;

    public FrameLayout layoutFlOverall;
    public FrameLayout layoutFlHead;
    public FrameLayout layoutFlHeart;
    public FrameLayout layoutFlLife;

    public TextView tvPalmReportTitle;

    public InterstitialAd interstitialAd;
    public UnifiedNativeAd nativeAd;
    public FrameLayout layoutNativeAdContainer;
    /**
     * The overlays and the texts are held in the same section order so that loops can treat all
     * four sections alike; both arrays are filled in onCreate after binding.
     */
    public FrameLayout[] layoutFrames;
    public TextView[] reportTextViews;
    /**
     * Mirrors the has_unlock_report preference read in onCreate; it decides whether ads are loaded
     * and whether a back press may show the interstitial.
     */
    public boolean isReportUnlocked = false;

    /**
     * Static wrappers forward to instance members. setReportUnlocked changes only the field, not
     * the stored preference, and returns the value it set.
     */
    public static boolean setReportUnlocked(PalmReportVideoActivity activity, boolean unlocked) {
        activity.isReportUnlocked = unlocked;
        return unlocked;
    }

    public static void showFullReport(PalmReportVideoActivity activity) {
        activity.showFullReport();
    }

    public static void bindReport(PalmReportVideoActivity activity, PalmReport report) {
        activity.bindReport(report);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PalmReportVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定数据
     * @param report
     */
    public final void bindReport(PalmReport report) {
        // A null report leaves the text views unchanged.
        if (report == null) {
            return;
        }

        tvOverallText.setText(report.getOverall());
        tvHeadText.setText(report.getHead());
        tvHeartText.setText(report.getHeart());
        tvLifeText.setText(report.getLife());
    }

    /**
     * Registers the receiver that unlocks the report on the VIP broadcast.
     */
    public void registerUnlockReceiver() {
        registerVipReceiver(new PalmReportVideoReceiver(this));
    }

    /**
     * Lifts the line limit and sets the height to wrap content so each text shows in full. It then
     * hides every overlay, the native ad container (assigned only once a native ad loads, hence
     * the null check) and the unlock button. It does not change isReportUnlocked.
     */
    public final void showFullReport() {
        for(TextView textView : reportTextViews) {
            textView.setMaxLines(Integer.MAX_VALUE);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
        }

        for(FrameLayout frameLayout : layoutFrames) {
            frameLayout.setVisibility(View.GONE);
        }

        if (layoutNativeAdContainer != null) {
            layoutNativeAdContainer.setVisibility(View.GONE);
        }

        tvUnlockReport.setVisibility(View.GONE);

        Analytics.getInstance().logEvent("scan_report_page_show");
    }

    /**
     * Reads palm_results.json from assets in the background and maps it to reports keyed by number
     * strings; onPostExecute picks one report on the main thread and binds it.
     */
    class ReportLoadTask extends AsyncTask<Void, Void, Map<String, PalmReport>> {

        @Override
        public Map<String, PalmReport> doInBackground(Void... voids) {
            String jsonString = AppUtils.readAsset(PalmReportVideoActivity.this, "palm_results.json");
            return AppUtils.fromJson(jsonString, PalmReport.class);
        }

        @Override
        public void onPostExecute(Map<String, PalmReport> data) {
            PalmReport report;

            // A nonzero stored number means a report was picked before, so later visits show that
            // same report again.
            if (AppUtils.getInt(PalmReportVideoActivity.this, "RandomReport", 0) != 0) {
                report = data.get(String.valueOf(AppUtils.getInt(PalmReportVideoActivity.this, "RandomReport", 0)));

            } else {
                int min = 1;
                int max = 10;
                Random random = new Random();
                // nextInt(10) yields 0 to 9, modulo 10 leaves that value unchanged, and adding 1
                // gives 1 to 10; for example, 9 becomes report "10".
                int reportNumber = random.nextInt(max) % (max - min + 1) + min;
                report = data.get(String.valueOf(reportNumber));

                SharedPreferences.Editor editor = getSharedPreferences("sp_horoscope", Context.MODE_PRIVATE)
                        .edit();
                editor.putInt("RandomReport", reportNumber);
                // commit writes synchronously, so the pick is stored before the report is bound.
                editor.commit();
            }
            // A missing key clears the stored number and runs the selection again on the same map,
            // so it draws a new random pick.
            if (report == null) {
                AppUtils.putInt(PalmReportVideoActivity.this, "RandomReport", 0);
                // Exceptions from the retry are printed and swallowed, which leaves the texts as
                // they were.
                try {
                    onPostExecute(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }

            bindReport(report);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_palm_report);

        ButterKnife.bind(this);

        // These arrays copy the current field values, so they must be built after ButterKnife.bind
        // has filled the fields.
        layoutFrames = new FrameLayout[] {
                layoutFlOverall, layoutFlHead, layoutFlHeart, layoutFlLife
        };

        reportTextViews = new TextView[] {
                tvOverallText, tvHeadText, tvHeartText, tvLifeText
        };

        TextStyleSetting.setTvStyleTitleTextBold(tvPalmReportTitle, this);

        for(TextView textView : reportTextViews) {
            TextStyleSetting.setTvStyleFullText(textView, this);
        }

        SharedPreferences sharedPreferences = getSharedPreferences("sp_horoscope", Context.MODE_PRIVATE);
        isReportUnlocked = sharedPreferences.getBoolean("has_unlock_report", false);

        // An unlocked report is expanded at once; otherwise the overlays are made visible over the
        // texts and the unlock page view is logged.
        if (isReportUnlocked) {
            showFullReport();
        } else {
            for(FrameLayout frameLayout : layoutFrames) {
                frameLayout.setVisibility(View.VISIBLE);
            }
            Analytics.getInstance().logEvent("scan_report_unlock_page_show");
        }

        // The report loads on every create whatever the lock state; the overlays only cover the
        // texts.
        new ReportLoadTask().execute();

        // 广告插屏
        if (!isReportUnlocked && AdConfig.showInterstitialAd) {
            interstitialAd = new InterstitialAd(this);

            // 手相返回首页 广告位
            interstitialAd.setAdUnitId(getString(R.string.palm_scan_return_home_page));

            interstitialAd.setAdListener(new PalmReportAdListener(this));

            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }

        // 广告2 Native Ad
        if (!isReportUnlocked && AdConfig.showNativeAd) {
            // Failures while building or starting the native ad load are printed and ignored, and
            // the screen continues without that ad.
            try {
                AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.palm_scan_report_page_bottom));
                builder.forUnifiedNativeAd(
                        unifiedNativeAd -> {

                            // Destroys any earlier native ad before keeping the new one, so only
                            // one is held and onDestroy can release it.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }

                            nativeAd = unifiedNativeAd;

                            layoutNativeAdContainer = findViewById(R.id.layout_native_ad_container);

                            AppUtils.populateNativeAd(PalmReportVideoActivity.this, layoutNativeAdContainer, unifiedNativeAd);

                        })
                        .withAdListener(new PalmReportNativeAdListener(this))
                        .build()
                        .loadAd(new AdRequest.Builder().build());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        registerUnlockReceiver();
    }

    @Override
    public void onDestroy() {
        // Releases the last native ad kept by the load callback.
        if(nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Unlocked users, or a setup with interstitials turned off, get normal back handling.
        // Otherwise a loaded interstitial is shown in place of leaving, and a missing or unloaded
        // one falls back to normal back handling.
        if (isReportUnlocked || !AdConfig.showInterstitialAd) {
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
     * Click handler for the back icon, the unlock button and the four overlays; all five unlock
     * views log the same event and open the VIP screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.layout_unlock_report:
            case R.id.layout_fl_overall:
            case R.id.layout_fl_head:
            case R.id.layout_fl_heart:
            case R.id.layout_fl_life:
                //解锁手相结果，跳转到vip购买页面
                Analytics.getInstance().logEvent("scan_report_unlock_page_vip_click");
                VipActivity.startVipActivity(this);
                break;
            default:
                break;
        }
    }
}
