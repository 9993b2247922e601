/*
 * Hosts the app's main three-page screen. Three tab labels, stored in tabViews under indices 0 to
 * 2, drive a ViewPager through selectTab, and setupViewPager supplies its pages in the same order.
 * onCreate also marks first login as done, requests a fresh access token through ApiClient when
 * the stored one is stale, and opens a billing connection that onDestroy closes. Back presses send
 * the user to the home screen instead of closing the activity.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.horoscope.listener.AccessTokenCallback;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.MainBillingListener;
import app.horoscope.adapter.HoroscopePagerAdapter;
import app.fragment.SettingFragment;
import app.fragment.FeatureFragment;
import app.fragment.HoroscopeFragment;
import app.palm.horoscope.core.network.ApiClient;

import com.android.billingclient.api.BillingClient;
import com.taldatec.palm.horoscope.HoroscopeApp;
import com.taldatec.palm.horoscope.R;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BroadcastActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public SparseArray<TextView> tabViews;
    public HoroscopePagerAdapter pagerAdapter;

    /**
     * Builds the adapter only when none exists or it holds no pages, so repeated calls keep the
     * existing pages. The page order (0 feature, 1 horoscope, 2 setting) matches the tab indices
     * used by selectTab, which needs viewPager to be assigned here before it runs.
     */
    public static void setupViewPager(MainActivity mainActivity) {
        if (mainActivity.pagerAdapter == null || mainActivity.pagerAdapter.getCount() <= 0) {
            List<Fragment> myFragments = new ArrayList<>();
            myFragments.add(new FeatureFragment());
            myFragments.add(new HoroscopeFragment());
            myFragments.add(new SettingFragment());
            mainActivity.pagerAdapter = new HoroscopePagerAdapter(
                    mainActivity.getSupportFragmentManager(),
                    myFragments);
            mainActivity.viewPager = mainActivity.findViewById(R.id.viewpager);
            mainActivity.viewPager.setAdapter(mainActivity.pagerAdapter);
            // A limit equal to the page count (3) keeps every page alive while switching, rather
            // than recreating pages.
            mainActivity.viewPager.setOffscreenPageLimit(myFragments.size());
        }
    }

    /**
     * Static accessor for the billing client built in onCreate; it returns null before onCreate
     * has run.
     */
    public static BillingClient getAdManager(MainActivity mainActivity) {
        return mainActivity.adManager;
    }

    public BillingClient adManager;

    /**
     * Launches the home screen instead of calling super, so the activity goes to the background
     * rather than being finished.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    public void onClick(View view) {
        // Maps each tab label to its page index; clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.tv_tab_feature:
                selectTab(0);
                break;
            case R.id.tv_tab_horoscope:
                selectTab(1);
                break;
            case R.id.tv_tab_setting:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Stores first_login as false every time this screen is created.
        AppUtils.putBoolean(this, "first_login", false);

        TextView tvFeature = findViewById(R.id.tv_tab_feature);
        TextView tvHoroscope = findViewById(R.id.tv_tab_horoscope);
        TextView tvSetting = findViewById(R.id.tv_tab_setting);

        tvHoroscope.setOnClickListener(this);
        tvFeature.setOnClickListener(this);
        tvSetting.setOnClickListener(this);

        // Only the visual state is set here; a ViewPager starts on page 0 by default, which
        // matches this tab.
        tvFeature.setSelected(true);

        // Keys 0 to 2 are inserted in ascending order, so valueAt(i) in selectTab returns the view
        // for tab i.
        tabViews = new SparseArray<>(3);
        tabViews.put(0, tvFeature);
        tabViews.put(1, tvHoroscope);
        tabViews.put(2, tvSetting);

        // The stored value is split on '#' and its first part is read as a save time in
        // milliseconds. With nothing stored, the default "0" gives 0, so the age check passes and
        // a token is requested.
        String accessToken = getSharedPreferences("sp_horoscope", MODE_PRIVATE).getString("bai_du_access_token", "0");
        Log.d("MainActivity", "requestBaiduToken");
        String[] tokenParts = accessToken.split("#");
        long currentTimeMillis = System.currentTimeMillis();
        // Request a new token once the stored timestamp is at least 25 days old
        if (currentTimeMillis - Long.valueOf(tokenParts[0]) >= 2160000000L) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("grant_type", "client_credentials");
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("client_secret", "YOUR_CLIENT_SECRET");
            // The callback is handed the time captured above, not the time the response arrives.
            ApiClient.INSTANCE.getService().getAccessToken(params)
                    .enqueue(new AccessTokenCallback(this, currentTimeMillis));
        }

        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();

        builder.setListener((billingResult, purchases) -> {
            // Purchase updates are not handled here
        });

        adManager = builder.build();
        // MainBillingListener handles the connection outcome; endConnection in onDestroy releases
        // the connection.
        adManager.startConnection(new MainBillingListener(this));
    }

    @Override
    public void onDestroy() {
        // Clears the app-wide running flag before releasing the billing connection.
        HoroscopeApp.isMainActivityRunning = false;
        adManager.endConnection();
        super.onDestroy();
    }

    /**
     * 选择 tab
     * @param selectIndex
     */
    public final void selectTab(int selectIndex) {
        // Deselects every tab first so that only one stays selected, then selects the requested
        // tab and jumps to the same page without a scroll animation. selectIndex must lie in 0 to
        // 2, the indices filled in onCreate.
        for (int i=0; i<tabViews.size(); i++) {
            TextView tv = tabViews.valueAt(i);
            tv.setSelected(false);
        }
        TextView selectedTv = tabViews.valueAt(selectIndex);
        selectedTv.setSelected(true);
        viewPager.setCurrentItem(selectIndex, false);
    }

    /**
     * 内部跳转
     * @param context
     */
    public static void start(Context context) {
        // Starts this activity with a plain explicit intent that carries no extras or flags.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
