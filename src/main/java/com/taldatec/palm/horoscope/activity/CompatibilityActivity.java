/*
 * Lets the user pick two horoscopes, "me" and "it", then opens CompatibilityResultActivity with
 * both ids. The "me" slot is prefilled from the "horoscope_id" preference. Each slot keeps its
 * chosen id as the ImageView's tag, and a null tag means the slot is empty. Tapping a grid item
 * animates a copy of its icon toward the first empty slot and hands completion to
 * CompatibilityAnimatorListener. Tapping a filled slot clears it and disables confirm. Back shows
 * the interstitial under the same unlock and AdConfig rules used when it is created.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import app.horoscope.listener.CompatibilityAdListener;
import app.horoscope.listener.CompatibilityAnimatorListener;
import app.horoscope.listener.CompatibilityReceiver;
import app.snackbar.AdConfig;

public class CompatibilityActivity extends BroadcastActivity implements View.OnClickListener, HoroscopeAdapter.OnHoroscopeClickListener {
    public TextView meNameText;
    public TextView itNameText;
    public ImageView meIcon;
    public ImageView itIcon;
    public RecyclerView recyclerView;
    public TextView confirmText;
    public UnifiedNativeAd nativeAd;
    public FrameLayout adContainer;
    public InterstitialAd interstitialAd;

    public boolean hasUnlockReport = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, CompatibilityActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the flag on the given activity and returns the stored value.
     */
    public static boolean setHasUnlockReport(CompatibilityActivity activity, boolean hasUnlockReport) {
        activity.hasUnlockReport = hasUnlockReport;
        return hasUnlockReport;
    }

    /**
     * These static accessors expose the slot icons, the confirm text and the ad container to code
     * that holds the instance.
     */
    public static ImageView getMeIcon(CompatibilityActivity activity) {
        return activity.meIcon;
    }

    public static ImageView getItIcon(CompatibilityActivity activity) {
        return activity.itIcon;
    }

    public static TextView getConfirmText(CompatibilityActivity activity) {
        return activity.confirmText;
    }

    public static FrameLayout getAdContainer(CompatibilityActivity activity) {
        return activity.adContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compatibility);
        Analytics.getInstance().logEvent("compatibility_page_show");
        hasUnlockReport = getSharedPreferences("sp_horoscope", MODE_PRIVATE).getBoolean("has_unlock_report", false);

        meNameText = findViewById(R.id.tv_me_name);
        itNameText = findViewById(R.id.tv_it_name);
        meIcon = findViewById(R.id.iv_me_icon);
        itIcon = findViewById(R.id.iv_it_icon);
        confirmText = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.recyclerView);

        meIcon.setOnClickListener(this);
        itIcon.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);

        // The interstitial is created only when the report is locked and
        // AdConfig.showCompatibilityAd is on. Otherwise interstitialAd stays null, and
        // onBackPressed handles that case.
        if (!hasUnlockReport && AdConfig.showCompatibilityAd) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.match_and_charactor_return_home_page));
            interstitialAd.setAdListener(new CompatibilityAdListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        // This is a stored preference, not an intent extra; it falls back to id 1 when nothing was
        // saved.
        int horoscopeId = getSharedPreferences("sp_horoscope", MODE_PRIVATE).getInt("horoscope_id", 1);
        Horoscope horoscope = HoroscopeManager.getHoroscope(horoscopeId);
        // If no horoscope matches the id, the "me" slot is not filled and the grid gets no
        // adapter, so nothing can be selected.
        if (horoscope != null) {
            meNameText.setText(horoscope.getName());
            meIcon.setImageResource(horoscope.getIconId());
            // The tag holds the id as an Integer. Confirm casts it back with (int), so any tag put
            // on a slot must be an Integer.
            meIcon.setTag(horoscope.getHoroscopeId());

            HoroscopeAdapter adapter = new HoroscopeAdapter(HoroscopeManager.horoscopeList);
            //网格布局，列数为3
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);
        }
        registerUnlockReceiver();
    }

    public void registerUnlockReceiver() {
        registerVipReceiver(new CompatibilityReceiver(this));
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            // Clearing a slot resets its text and image and sets the tag to null, which marks the
            // slot empty for onHoroscopeClick. It also disables confirm.
            case R.id.iv_me_icon:
                meNameText.setText(R.string.choose);
                meIcon.setImageResource(R.drawable.ic_match_empty);
                meIcon.setTag(null);
                confirmText.setEnabled(false);
                break;
            case R.id.iv_it_icon:
                itNameText.setText(R.string.choose);
                itIcon.setImageResource(R.drawable.ic_match_empty);
                itIcon.setTag(null);
                confirmText.setEnabled(false);
                break;
            case R.id.tv_confirm:
                // Confirm does nothing unless both slots hold an id.
                if (meIcon.getTag() != null && itIcon.getTag() != null) {
                    CompatibilityResultActivity.launch(this, (int) meIcon.getTag(), (int) itIcon.getTag());
                }

                break;
            // After going back, control falls into default, which only breaks.
            case R.id.iv_close:
                onBackPressed();
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the report is unlocked or ads are off, the screen closes directly. If the ad is
        // missing or not loaded, it also closes. Otherwise the loaded ad is shown and the activity
        // stays.
        if (hasUnlockReport || !AdConfig.showCompatibilityAd) {
            super.onBackPressed();
        } else if (interstitialAd == null || !interstitialAd.isLoaded()) {
            super.onBackPressed();
        } else {
            interstitialAd.show();
        }
    }

    @Override
    public void onHoroscopeClick(View clickView, int index, Horoscope horoscope) {
        if (horoscope == null) {
            return;
        }
        // With both slots filled, grid taps are ignored until one slot is cleared.
        if (meIcon.getTag() != null && itIcon.getTag() != null) {
            return;
        }

        // The "me" slot fills first. If "me" already holds an id and "it" is empty, the pick goes
        // to "it".
        if (meIcon.getTag() == null) {//第一个ICON没有设置 选中的元素飞向 第一个ICON
            animateSelection(horoscope, clickView, meIcon, meNameText);
        } else {
            animateSelection(horoscope, clickView, itIcon, itNameText);
        }
    }

    /**
     * Adds a floating ImageView to layout_container, placed with margins taken from the tapped
     * item's window coordinates. It moves the view by the distance to the target icon over 300 ms.
     * The listener receives the container, the floating view, the name text, the horoscope and the
     * target icon so it can finish the selection when the animation ends.
     */
    public final void animateSelection(Horoscope horoscope, View clickView, ImageView icon, TextView nameText) {
        int[] clickCoord = new int[2];
        //获取点击的item的坐标
        clickView.getLocationInWindow(clickCoord);
        int[] iconCoord = new int[2];
        //获取要跳转的目标ICON坐标
        icon.getLocationInWindow(iconCoord);
        //设置要跳转图标
        ImageView newSelectIcon = new ImageView(this);
        newSelectIcon.setImageResource(horoscope.getIconId());
        ViewGroup containerView = findViewById(R.id.layout_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = clickCoord[0];
        params.topMargin = clickCoord[1];
        newSelectIcon.setLayoutParams(params);
        containerView.addView(newSelectIcon);

        // The x offset adds half the item's width. For example, an item at (100, 800) that is 120
        // wide, moving to an icon at (60, 200), gives xDelta = -40 + 60 = 20 and yDelta = -600.
        int xDelta = (iconCoord[0] - clickCoord[0]) + clickView.getWidth() / 2;
        int yDelta = (iconCoord[1] - clickCoord[1]);
        newSelectIcon.animate().translationXBy(xDelta).translationYBy(yDelta).setListener(new CompatibilityAnimatorListener(this, containerView, newSelectIcon, nameText, horoscope, icon)).setDuration(300).start();
    }

}
