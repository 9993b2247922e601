/*
 * Shows one horoscope's traits, chosen by the "horoscope_id" intent extra. The title comes from
 * HoroscopeManager at once. The rest is parsed by Gson from an asset file named after the id on a
 * background AsyncTask, then bound on the main thread by bindInfo. While the "has_unlock_report"
 * preference is false, the analysis stays truncated under a clickable overlay and an unlock
 * layout, both of which open VipActivity, and a native ad is loaded at the bottom.
 * showUnlockedReport, run at create or later through the static helper, hides these and expands
 * the analysis. Static helpers expose the id, the flag and the bind and unlock methods to code
 * outside the class.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.CharacteristicInfo;
import com.taldatec.palm.horoscope.bean.Horoscope;
import com.taldatec.palm.horoscope.bean.HoroscopeManager;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.palm.horoscope.core.analytics.Analytics;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.CharacteristicDetailAdListener;
import app.horoscope.listener.CharacteristicDetailReceiver;
import app.snackbar.AdConfig;

public class CharacteristicDetailActivity extends BroadcastActivity implements View.OnClickListener {

    public TextView titleText;
    public TextView nameText;
    public TextView dateText;
    public TextView keyword1Text;
    public TextView keyword2Text;
    public TextView keyword3Text;
    public TextView elementText;
    public TextView polarityText;
    public TextView colorText;
    public TextView gemText;
    public TextView flowerText;
    public TextView analysisTitleText;
    public TextView analysisText;
    public TextView mottoTitleText;
    public TextView mottoText;
    public TextView amazingNameTitleText;
    public TextView amazingNameText;
    public int horoscopeId;

    public UnifiedNativeAd nativeAd;
    public FrameLayout nativeAdContainer;
    public boolean hasUnlockReport = false;

    public FrameLayout analysisLayout;
    public LinearLayout unlockReportLayout;

    /**
     * The extra key must match the "horoscope_id" key read in onCreate.
     */
    public static void start(Context context, int horoscopeId) {
        Intent intent = new Intent(context, CharacteristicDetailActivity.class);
        intent.putExtra("horoscope_id", horoscopeId);
        context.startActivity(intent);
    }

    /**
     * Sets the flag on the given activity and returns the stored value.
     */
    public static boolean setHasUnlockReport(CharacteristicDetailActivity activity, boolean hasUnlockReport) {
        activity.hasUnlockReport = hasUnlockReport;
        return hasUnlockReport;
    }

    public static int getHoroscopeId(CharacteristicDetailActivity activity) {
        return activity.horoscopeId;
    }

    /**
     * These static wrappers let code that holds only the instance trigger the unlock view or bind
     * parsed data.
     */
    public static void showUnlockedReport(CharacteristicDetailActivity activity) {
        activity.showUnlockedReport();
    }

    public static void bindInfo(CharacteristicDetailActivity activity, CharacteristicInfo characteristicInfo) {
        activity.bindInfo(characteristicInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_characteristic_detail);
        titleText = findViewById(R.id.tv_characteristic_title);
        nameText = findViewById(R.id.tv_name);
        dateText = findViewById(R.id.tv_date);
        keyword1Text = findViewById(R.id.tv_key_1);
        keyword2Text = findViewById(R.id.tv_key_2);
        keyword3Text = findViewById(R.id.tv_key_3);
        elementText = findViewById(R.id.tv_element);
        polarityText = findViewById(R.id.tv_polarity);
        colorText = findViewById(R.id.tv_color);
        gemText = findViewById(R.id.tv_gem);
        flowerText = findViewById(R.id.tv_flower);
        analysisTitleText = findViewById(R.id.tv_analysis_title);
        analysisText = findViewById(R.id.tv_analysis_text);
        mottoTitleText = findViewById(R.id.tv_motto_title);
        mottoText = findViewById(R.id.tv_motto_text);
        amazingNameTitleText = findViewById(R.id.tv_amazing_name_title);
        amazingNameText = findViewById(R.id.tv_amazing_name_text);

        findViewById(R.id.iv_close).setOnClickListener(this);
        analysisLayout = findViewById(R.id.layout_fl_analysis);
        unlockReportLayout = findViewById(R.id.layout_unlock_report);
        unlockReportLayout.setOnClickListener(this);
        analysisLayout.setOnClickListener(this);
        // When unlocked, showUnlockedReport runs before any text is bound. It only changes
        // visibility and layout, so the later bindInfo fills an already expanded analysis.
        // nativeAdContainer is still null at this point, and no ad is requested, because of the
        // check at 244.
        hasUnlockReport = getSharedPreferences("sp_horoscope", MODE_PRIVATE).getBoolean("has_unlock_report", false);
        if (hasUnlockReport) {
            showUnlockedReport();
        } else {
            Analytics.getInstance().logEvent("character_report_unlock_page_show");
        }
        // Every text view falls into one of these two arrays: titles get bold title styling, and
        // the rest get body styling.
        TextView[] tvTitleList = new TextView[]{
                titleText, nameText, dateText, keyword1Text, keyword2Text, keyword3Text,
                analysisTitleText, mottoTitleText, amazingNameTitleText
        };
        TextView[] tvFullList = new TextView[]{
                elementText, polarityText, colorText, gemText, flowerText, analysisText, mottoText, amazingNameText
        };
        //设置文本样式 加粗 字体
        for (TextView textView : tvTitleList) {
            TextStyleSetting.setTvStyleTitleTextBold(textView, this);
        }
        for (TextView textView : tvFullList) {
            TextStyleSetting.setTvStyleFullText(textView, this);
        }
        Intent intent = getIntent();
        // Without an intent nothing is loaded and horoscopeId keeps its default of 0.
        if (intent != null) {
            // A missing extra falls back to id 1. The same id names the asset the loader reads, so
            // id 5 reads "5.json".
            horoscopeId = intent.getIntExtra("horoscope_id", 1);
            Horoscope horoscope = HoroscopeManager.getHoroscope(horoscopeId);
            titleText.setText(horoscope.getName());

            // 异步获取配置文件
            new CharacteristicInfoLoader().execute();
        }

        // The native ad is requested only for users who have not unlocked the report and only when
        // AdConfig allows it. Any exception while building or loading is printed and ignored, so
        // the screen still opens without an ad.
        if (!hasUnlockReport && AdConfig.showDetailAd) {
            try {
                AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.match_charactor_love_wealth_report_bottom))
                        .forUnifiedNativeAd(unifiedNativeAd -> {
                            // A later ad can replace an earlier one, so the old ad is destroyed
                            // first.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            // The container is looked up only when an ad arrives, so it stays null
                            // until then; showUnlockedReport checks for that.
                            nativeAdContainer = findViewById(R.id.layout_native_ad_container);
                            AppUtils.populateNativeAd(this, nativeAdContainer, unifiedNativeAd);
                        }).withAdListener(new CharacteristicDetailAdListener(this))
                        .build();
                AdRequest.Builder builder = new AdRequest.Builder();
                adLoader.loadAd(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        registerUnlockReceiver();
    }

    public void registerUnlockReceiver() {
        registerVipReceiver(new CharacteristicDetailReceiver(this));
    }

    /**
     * This can run at create or again later when the report is unlocked. It removes the line limit
     * and switches the analysis height to wrap content so the full text shows. It logs the
     * report-page event on every call.
     */
    public final void showUnlockedReport() {
        if (nativeAdContainer != null) {
            nativeAdContainer.setVisibility(View.GONE);
        }
        analysisLayout.setVisibility(View.GONE);
        unlockReportLayout.setVisibility(View.GONE);
        analysisText.setMaxLines(Integer.MAX_VALUE);
        ViewGroup.LayoutParams layoutParams = analysisText.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        analysisText.setLayoutParams(layoutParams);
        Analytics.getInstance().logEvent("character_report_page_show");
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * On null input the method returns early and leaves the views as the layout defines them.
     */
    public final void bindInfo(CharacteristicInfo characteristicInfo) {
        if (characteristicInfo == null) {
            return;
        }
        // Each labelled line fills a format resource with one value. The name is reused in the
        // facts, analysis, motto and amazing-name titles.
        nameText.setText(String.format(getString(R.string.facts), characteristicInfo.getName()));
        dateText.setText(characteristicInfo.getDate());
        keyword1Text.setText(characteristicInfo.getKeywords1());
        keyword2Text.setText(characteristicInfo.getKeywords2());
        keyword3Text.setText(characteristicInfo.getKeywords3());
        elementText.setText(String.format(getString(R.string.element), characteristicInfo.getElement()));
        polarityText.setText(String.format(getString(R.string.polarity), characteristicInfo.getPolarity()));
        colorText.setText(String.format(getString(R.string.color), characteristicInfo.getColor()));
        gemText.setText(String.format(getString(R.string.gem), characteristicInfo.getGem()));
        flowerText.setText(String.format(getString(R.string.flower), characteristicInfo.getFlower()));
        analysisTitleText.setText(String.format(getString(R.string.analysis), characteristicInfo.getName()));
        analysisText.setText(characteristicInfo.getAnalysis());
        mottoTitleText.setText(String.format(getString(R.string.motto), characteristicInfo.getName()));
        mottoText.setText(characteristicInfo.getMotto());
        amazingNameTitleText.setText(String.format(getString(R.string.amazing_name), characteristicInfo.getName()));
        // Each "say" entry is added followed by a newline, so ["A","B"] becomes "A\nB\n" and an
        // empty list gives empty text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < characteristicInfo.getSay().size(); i++) {
            sb.append(characteristicInfo.getSay().get(i));
            sb.append("\n");
        }
        amazingNameText.setText(sb.toString());

    }

    //异步加载星座属性
    class CharacteristicInfoLoader extends AsyncTask<Void, Void, CharacteristicInfo> {

        /**
         * Runs off the main thread: it reads the asset for the current id and parses it into
         * CharacteristicInfo. The result is passed to onPostExecute, which runs on the main
         * thread.
         */
        @Override
        public CharacteristicInfo doInBackground(Void... voids) {
            // 读取配置信息
            String jsonStr = AppUtils.readAsset(CharacteristicDetailActivity.this, horoscopeId + ".json");
            Gson gson = new Gson();
            CharacteristicInfo characteristicInfo = gson.fromJson(jsonStr, CharacteristicInfo.class);

            return characteristicInfo;
        }

        @Override
        public void onPostExecute(CharacteristicInfo characteristicInfo) {
            // 展示界面
            bindInfo(characteristicInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon goes back. The analysis overlay and the unlock layout both log the same
        // event and open VipActivity. Any other view id is ignored.
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            onBackPressed();

        } else if (viewId == R.id.layout_fl_analysis || viewId == R.id.layout_unlock_report) {
            Analytics.getInstance().logEvent("character_report_unlock_page_vip_click");
            VipActivity.startVipActivity(this);

        }
    }
}
