/*
 * Shows every horoscope in HoroscopeManager's list as a three-column grid, and tapping one opens
 * the detail screen for that horoscope's id. On create it reads the "has_unlock_report"
 * preference. When that flag is false and AdConfig.showCharacteristicAd is on, it loads an
 * interstitial ad, which onBackPressed shows instead of leaving once the ad has loaded. A receiver
 * registered through the base class, plus static accessors, let other classes holding this
 * activity change the flag and reach the ad container.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.Horoscope;
import com.taldatec.palm.horoscope.bean.HoroscopeManager;

import app.palm.horoscope.core.analytics.Analytics;
import app.horoscope.adapter.HoroscopeAdapter;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.CharacteristicAdListener;
import app.horoscope.listener.CharacteristicReceiver;
import app.snackbar.AdConfig;

public class CharacteristicActivity extends BroadcastActivity implements View.OnClickListener, HoroscopeAdapter.OnHoroscopeClickListener {
    public boolean hasUnlockReport = false;
    public RecyclerView recyclerView;
    public UnifiedNativeAd nativeAd;
    public FrameLayout adContainer;
    public InterstitialAd interstitialAd;

    public static void start(Context context) {
        Intent intent = new Intent(context, CharacteristicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Writes the flag on the given activity and returns the same value.
     */
    public static boolean setHasUnlockReport(CharacteristicActivity activity, boolean hasUnlockReport) {
        activity.hasUnlockReport = hasUnlockReport;
        return hasUnlockReport;
    }

    public static FrameLayout getAdContainer(CharacteristicActivity activity) {
        return activity.adContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_characteristic);
        Analytics.getInstance().logEvent("character_page_show");
        // This flag decides whether the interstitial is created here and whether onBackPressed may
        // show it; it defaults to false when the preference was never saved.
        hasUnlockReport = getSharedPreferences("sp_horoscope", MODE_PRIVATE).getBoolean("has_unlock_report", false);
        if (!hasUnlockReport && AdConfig.showCharacteristicAd) {
            this.interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.match_and_charactor_return_home_page));
            // The listener is given this activity, so ad events can act on its public fields.
            interstitialAd.setAdListener(new CharacteristicAdListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        recyclerView = findViewById(R.id.recyclerView);
        HoroscopeAdapter adapter = new HoroscopeAdapter(HoroscopeManager.horoscopeList);
        //网格布局，列数为3
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        registerUnlockReceiver();
    }

    public void registerUnlockReceiver() {
        // The receiver is given this activity and registered through the base class's
        // registerVipReceiver.
        registerVipReceiver(new CharacteristicReceiver(this));
    }

    @Override
    public void onDestroy() {
        // Only a native ad that was stored in the public field is released.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If the report is unlocked or ads are off, the screen closes directly. If the ad was
        // never created (it is null when the flag was true at create) or has not loaded yet, the
        // screen also closes. Otherwise the ad is shown and the activity stays open.
        if (hasUnlockReport || !AdConfig.showCharacteristicAd) {
            super.onBackPressed();
        } else if (interstitialAd == null || !interstitialAd.isLoaded()) {
            super.onBackPressed();
        } else {
            interstitialAd.show();
        }
    }

    @Override
    public void onHoroscopeClick(View clickView, int index, Horoscope data) {
        // The grid index is unused; only the horoscope id travels to the detail screen.
        CharacteristicDetailActivity.start(this, data.getHoroscopeId());
    }

    @Override
    public void onClick(View v) {
        // The close button goes through onBackPressed, so the interstitial rule applies there too.
        onBackPressed();
    }
}
