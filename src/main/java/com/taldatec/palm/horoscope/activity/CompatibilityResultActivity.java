/*
 * Shows a compatibility report for two horoscope ids passed in the intent, with love, career and
 * friendship texts that stay clipped behind cover layouts until the "has_unlock_report" preference
 * is true. onCreate binds the views, reads that flag, looks up both horoscopes and starts a
 * MappingLoader, which parses an asset map off the main thread and passes the matching entry to
 * showMappingResult. While locked, it may load a native ad into a container. showUnlockedLayout
 * expands the texts and hides the covers, the unlock bar and the ad. Taps on a cover or on the
 * unlock bar open VipActivity.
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

import common.util.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.Horoscope;
import com.taldatec.palm.horoscope.bean.HoroscopeManager;
import com.taldatec.palm.horoscope.bean.MappingResult;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.snackbar.AdConfig;
import app.palm.horoscope.core.analytics.Analytics;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.CompatibilityResultAdListener;
import app.horoscope.listener.CompatibilityResultReceiver;

import java.util.Map;

public class CompatibilityResultActivity
    extends BroadcastActivity implements View.OnClickListener {
    /**
     * Filled from the intent extras in onCreate, with 0 when an extra is missing. MappingLoader
     * joins the two ids into its lookup key.
     */
    public int mFromHoroscopeId;
    public int mToHoroscopeId;

    public TextView mappingTitle;
    public TextView loveTitle;
    public TextView loveMatch;
    public TextView careerTitle;
    public TextView careerMatch;
    public TextView friendshipTitle;
    public TextView friendshipMatch;
    /**
     * Holds love, career and friendship, in that order. showUnlockedLayout loops over this array
     * and matchLayouts, so both must be built before it is first called.
     */
    public TextView[] matchViews;

    public FrameLayout loveMatchLayout;
    public FrameLayout careerMatchLayout;
    public FrameLayout friendshipMatchLayout;
    public LinearLayout unlockLayout;
    public FrameLayout[] matchLayouts;

    /**
     * Starts from the stored preference in onCreate and can be changed from outside through
     * setUnlocked.
     */
    public boolean unlocked = false;

    /**
     * Kept so that it can be destroyed when a newer ad replaces it, and again in onDestroy.
     */
    public UnifiedNativeAd mNativeAd;
    /**
     * Stays null until an ad has loaded, which is why showUnlockedLayout checks it before hiding
     * it.
     */
    public FrameLayout adContainer;

    public CompatibilityResultActivity() {
    }

    /**
     * Static setter that returns the value it stored, so a caller can assign and test the flag in
     * one expression.
     */
    public static boolean setUnlocked(CompatibilityResultActivity activity, boolean unlocked) {
        activity.unlocked = unlocked;
        return unlocked;
    }

    /**
     * Static accessor for the first id, usable by code that only holds the activity instance.
     */
    public static int getFromHoroscopeId(CompatibilityResultActivity activity) {
        return activity.mFromHoroscopeId;
    }

    public static int getToHoroscopeId(CompatibilityResultActivity activity) {
        return activity.mToHoroscopeId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compatibility_result);

        mappingTitle = findViewById(R.id.tv_mapping_title);
        loveTitle = findViewById(R.id.tv_love_title);
        loveMatch = findViewById(R.id.tv_love_match);
        careerTitle = findViewById(R.id.tv_career_title);
        careerMatch = findViewById(R.id.tv_career_match);
        friendshipTitle = findViewById(R.id.tv_friendship_title);
        friendshipMatch = findViewById(R.id.tv_friendship_match);

        loveMatchLayout = findViewById(R.id.layout_fl_love_match);
        careerMatchLayout = findViewById(R.id.layout_fl_career_match);
        friendshipMatchLayout = findViewById(R.id.layout_fl_friendship_match);

        unlockLayout = findViewById(R.id.layout_unlock_report);
        // Built before the unlock check below, because showUnlockedLayout iterates these arrays
        // and would fail if they were still null.
        matchViews = new TextView[]{loveMatch, careerMatch, friendshipMatch};
        matchLayouts = new FrameLayout[]{
                loveMatchLayout, careerMatchLayout, friendshipMatchLayout
        };

        unlockLayout.setOnClickListener(this);
        loveMatchLayout.setOnClickListener(this);
        careerMatchLayout.setOnClickListener(this);
        friendshipMatchLayout.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Same preference file and key that the fortune activities read, so one unlock covers all
        // of these report screens.
        SharedPreferences sp = getSharedPreferences("sp_horoscope", MODE_PRIVATE);
        unlocked = sp.getBoolean("has_unlock_report", false);
        if (unlocked) {
            showUnlockedLayout();
        } else {
            // Logged only on the locked path. The unlocked path logs its own page event inside
            // showUnlockedLayout.
            Analytics.getInstance().logEvent("match_report_unlock_page_show");
        }

        TextView[] titles = new TextView[]{
                mappingTitle, loveTitle, careerTitle, friendshipTitle
        };
        for (TextView tv : titles) {
            TextStyleSetting.setTvStyleTitleTextBold(tv, this);
        }
        for (TextView tv : matchViews) {
            TextStyleSetting.setTvStyleFullText(tv, this);
        }

        Intent intent = getIntent();
        mFromHoroscopeId = intent.getIntExtra("from_horoscope_id", 0);
        mToHoroscopeId = intent.getIntExtra("to_horoscope_id", 0);

        Horoscope fromHoroscope = HoroscopeManager.getHoroscope(mFromHoroscopeId);
        Horoscope toHoroscope = HoroscopeManager.getHoroscope(mToHoroscopeId);

        // If either id has no horoscope, the title is not set and the loader never runs, so the
        // match texts keep their layout defaults.
        if (fromHoroscope != null && toHoroscope != null) {
            mappingTitle.setText(String.format(getString(R.string.match_pair),
                    fromHoroscope.getName(), toHoroscope.getName()));

            // The AsyncTask does the asset read and parse in doInBackground and delivers the map
            // on the main thread in onPostExecute.
            new MappingLoader().execute();
        }

        // Ads are requested only while the report is locked and the global AdConfig switch is on.
        if (!unlocked) {
            if (AdConfig.adEnabled) {
                new AdLoader.Builder(this, getString(R.string.match_charactor_love_wealth_report_bottom))
                        .forUnifiedNativeAd(unifiedNativeAd -> {
                            // OnUnifiedNativeAdLoadedListener implementation.
                            if (mNativeAd != null)
                                mNativeAd.destroy();

                            // The previous ad was destroyed just above, so at most one live native
                            // ad is held at a time.
                            mNativeAd = unifiedNativeAd;
                            adContainer = findViewById(R.id.layout_native_ad_container);
                            AppUtils.populateNativeAd(this, adContainer, mNativeAd);
                        }).withAdListener(new CompatibilityResultAdListener(this))
                        .build()
                        .loadAd(new AdRequest.Builder().build());
            }
        }
        // Registered whether or not the report is already unlocked.
        registerUnlockReceiver();
    }

    @Override public void onDestroy() {
        if (mNativeAd != null)
            mNativeAd.destroy();
        super.onDestroy();
    }

    public void registerUnlockReceiver() {
        registerVipReceiver(new CompatibilityResultReceiver(this));
    }

    /**
     * Reverses the locked presentation. Lifting the line cap and switching the height to
     * WRAP_CONTENT lets each match text show in full.
     */
    public final void showUnlockedLayout() {
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        for (TextView tv : matchViews) {
            // Integer.MAX_VALUE removes the line limit that clips the locked preview.
            tv.setMaxLines(Integer.MAX_VALUE);
            ViewGroup.LayoutParams params = tv.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setLayoutParams(params);
        }
        for (FrameLayout layout : matchLayouts) {
            layout.setVisibility(View.GONE);
        }

        Analytics.getInstance().logEvent("match_report_page_show");
    }

    /**
     * Static wrapper so other classes holding an instance can trigger the unlocked layout.
     */
    public static void showUnlocked(CompatibilityResultActivity activity) {
        activity.showUnlockedLayout();
    }

    /**
     * The close icon goes back. The unlock bar and all three covers log the same event and open
     * the same VIP screen.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.layout_unlock_report:
            case R.id.layout_fl_love_match:
            case R.id.layout_fl_career_match:
            case R.id.layout_fl_friendship_match:
                Analytics.getInstance().logEvent("match_report_unlock_page_vip_click");
                VipActivity.startVipActivity(this);
                break;
        }
    }

    /**
     * Declared as an inner class so onPostExecute can read the enclosing activity's ids and update
     * its views.
     */
    class MappingLoader extends AsyncTask<Void, Void, Map<String, MappingResult>> {
        @Override public Map<String, MappingResult> doInBackground(Void... voids) {
            String json = AppUtils.readAsset(CompatibilityResultActivity.this, "horoscope_match.json");
            return AppUtils.fromJson(json, MappingResult.class);
        }

        @Override public void onPostExecute(Map<String, MappingResult> map) {
            // Looks up "from_to" first and then "to_from", so a pair stored once is found in
            // either order. For ids 3 and 7, it tries "3_7" and then "7_3".
            MappingResult mappingResult = map.get(mFromHoroscopeId + "_" + mToHoroscopeId);
            if (mappingResult == null) {
                mappingResult = map.get(mToHoroscopeId + "_" + mFromHoroscopeId);
            }

            bindMappingResult(CompatibilityResultActivity.this, mappingResult);
        }
    }

    /**
     * Static bridge that MappingLoader uses to hand the result to the activity.
     */
    public static void bindMappingResult(CompatibilityResultActivity activity, MappingResult mappingResult) {
        activity.showMappingResult(mappingResult);
    }

    public final void showMappingResult(MappingResult mappingResult) {
        // When neither key matched, the lookup yields null and the texts are left as they are.
        if (mappingResult == null) {
            return;
        }

        loveMatch.setText(mappingResult.getLove());
        careerMatch.setText(mappingResult.getCareer());
        friendshipMatch.setText(mappingResult.getFriendship());
    }

    /**
     * Writes the two extras under the same keys that onCreate reads.
     */
    public static void launch(Context context, int fromHoroscopeId, int toHoroscopeId) {
        Intent intent = new Intent(context, CompatibilityResultActivity.class);
        intent.putExtra("from_horoscope_id", fromHoroscopeId);
        intent.putExtra("to_horoscope_id", toHoroscopeId);
        context.startActivity(intent);
    }
}
