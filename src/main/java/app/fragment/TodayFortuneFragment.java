/*
 * Shows the day's horoscope reading: four text sections, four rating bars and three matching
 * signs, with cover views and an unlock banner hiding parts until the report is unlocked. The
 * unlocked flag comes from the fragment arguments or from a TodayUnlockReceiver broadcast, and
 * either path ends in showUnlockedReport. onActivityCreated must run first, since it looks up
 * every view the other methods touch. It also starts the native ad load when the report is locked
 * and ads are enabled. bindFortune then fills in the content.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import app.palm.horoscope.core.analytics.Analytics;
import app.snackbar.AdConfig;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.activity.VipActivity;
import com.taldatec.palm.horoscope.bean.FortuneInfo;
import com.taldatec.palm.horoscope.bean.Horoscope;
import com.taldatec.palm.horoscope.bean.HoroscopeManager;
import com.taldatec.palm.horoscope.bean.MatchInfo;
import com.taldatec.palm.horoscope.bean.RatingInfo;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;
import com.taldatec.palm.horoscope.view.CommonRatingBar;

@SuppressWarnings("ConstantConditions")
public class TodayFortuneFragment extends BaseFragment implements View.OnClickListener {

    public CommonRatingBar sexRatingBar;
    public CommonRatingBar hustleRatingBar;
    public CommonRatingBar vibeRatingBar;
    public CommonRatingBar successRatingBar;
    public ImageView loveIcon;
    public ImageView friendshipIcon;
    public ImageView careerIcon;
    public TextView loveName;
    public TextView friendshipName;
    public TextView careerName;
    public TextView sexText;
    public TextView hustleText;
    public TextView vibeText;
    public TextView successText;
    public TextView analysisText;
    public TextView loveText;
    public TextView careerText;
    public TextView healthText;
    public TextView loveTitle;
    public TextView careerTitle;
    public TextView friendshipTitle;
    public LinearLayout unlockReportLayout;
    public View matchesCover;
    public View analysisCover;
    public View loveCover;
    public View careerCover;
    public View healthCover;
    public FrameLayout adContainer;
    public AdLoader adLoader;
    public UnifiedNativeAd nativeAd;
    /**
     * False until set from the has_unlock_report argument or by setUnlocked; while false,
     * onActivityCreated keeps the covers shown and may request an ad.
     */
    public boolean unlocked;

    public TodayFortuneFragment() {
        super();
        unlocked = false;
    }

    // Called by TodayUnlockReceiver when the report gets unlocked
    public static boolean setUnlocked(TodayFortuneFragment fragment, boolean unlocked) {
        // Returns the value it was given, not the previous one; the view is not touched here, so
        // callers follow with refreshUnlocked.
        fragment.unlocked = unlocked;
        return unlocked;
    }

    public static void refreshUnlocked(TodayFortuneFragment fragment) {
        // Views must already be bound by onActivityCreated, otherwise showUnlockedReport
        // dereferences null fields.
        fragment.showUnlockedReport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today_fortune, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The receiver keeps a reference to this fragment and, on any broadcast, flips the flag
        // and redraws the unlocked report.
        registerReceiver(new TodayUnlockReceiver(this));

        // A missing bundle or missing key leaves unlocked false, so the report starts locked.
        if (getArguments() != null) {
            unlocked = getArguments().getBoolean("has_unlock_report", false);
        }

        sexRatingBar = findView(R.id.rb_sex);
        hustleRatingBar = findView(R.id.rb_hustle);
        vibeRatingBar = findView(R.id.rb_vibe);
        successRatingBar = findView(R.id.rb_success);
        loveIcon = findView(R.id.iv_love_icon);
        friendshipIcon = findView(R.id.iv_friendship_icon);
        careerIcon = findView(R.id.iv_carrer_icon);
        loveName = findView(R.id.tv_love_name);
        friendshipName = findView(R.id.tv_friendship_name);
        careerName = findView(R.id.tv_carrer_name);
        sexText = findView(R.id.tv_sex);
        hustleText = findView(R.id.tv_hustle);
        vibeText = findView(R.id.tv_vibe);
        successText = findView(R.id.tv_success);
        loveTitle = findView(R.id.tv_love_title);
        careerTitle = findView(R.id.tv_career_title);
        friendshipTitle = findView(R.id.tv_friendship_title);

        matchesCover = findView(R.id.matches_cover);
        analysisText = findView(R.id.tv_analysis);
        analysisCover = findView(R.id.analysis_cover);
        loveText = findView(R.id.tv_love);
        loveCover = findView(R.id.love_cover);
        careerText = findView(R.id.tv_career);
        careerCover = findView(R.id.career_cover);
        healthText = findView(R.id.tv_health);
        healthCover = findView(R.id.health_cover);
        unlockReportLayout = findView(R.id.layout_unlock_report);
        // The banner and all five covers share onClick, so tapping any locked area opens the VIP
        // screen.
        unlockReportLayout.setOnClickListener(this);

        matchesCover.setOnClickListener(this);
        analysisCover.setOnClickListener(this);
        loveCover.setOnClickListener(this);
        careerCover.setOnClickListener(this);
        healthCover.setOnClickListener(this);

        // Runs after every view field is assigned, since showUnlockedReport hides covers and
        // reveals texts through them.
        if (unlocked) {
            showUnlockedReport();
        }

        // Short labels (rating names and match sign names) get the title style; titles and report
        // paragraphs get the full-text style.
        TextView[] labelTextViews = new TextView[] { hustleText, sexText, successText, vibeText, careerName, friendshipName, loveName };
        TextView[] paragraphTextViews = new TextView[] { loveTitle, careerTitle, friendshipTitle, analysisText, loveText, careerText, healthText };
        for (TextView textView : labelTextViews) {
            TextStyleSetting.setTvStyleTitleText(textView, getContext());
        }
        for (TextView textView : paragraphTextViews) {
            TextStyleSetting.setTvStyleFullText(textView, getContext());
        }

        // Unlocked users get no ad request at all; locked users get one only when
        // AdConfig.adEnabled is set.
        if (!unlocked && AdConfig.adEnabled) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.horoscope_page_bottom));
                // Each loaded ad replaces the previous one, which is destroyed first so only the
                // newest is held; the container is looked up here, so adContainer stays null until
                // an ad arrives.
                adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    adContainer = findView(R.id.layout_native_ad_container);
                    AppUtils.populateNativeAd(getContext(), adContainer, unifiedNativeAd);
                }).withAdListener(new NativeAdListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bindFortune(FortuneInfo... params) {
        // Every call requests a fresh ad when a loader exists, even when the arguments turn out
        // invalid below.
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        // Expects at least four entries in the order analysis, love, career, health; for example,
        // three entries return here with only the ad reload done.
        if (params == null || params.length < 4) {
            return;
        }

        String analysis = params[0].getMain_horoscope();
        String love = params[1].getMain_horoscope();
        String career = params[2].getMain_horoscope();
        String health = params[3].getMain_horoscope();

        // One empty section aborts before any text is set, so the page never shows a partial
        // report.
        if (TextUtils.isEmpty(analysis) || TextUtils.isEmpty(love) ||TextUtils.isEmpty(career) ||TextUtils.isEmpty(health)) {
            return;
        }

        analysisText.setText(analysis);
        loveText.setText(love);
        careerText.setText(career);
        healthText.setText(health);

        // Ratings and matches are read only from the first entry; missing ratings also skips the
        // matches below.
        RatingInfo ratings = params[0].getRatings();
        if (ratings == null) {
            return;
        }
        sexRatingBar.setRatingScore(ratings.getSEX());
        hustleRatingBar.setRatingScore(ratings.getHUSTLE());
        vibeRatingBar.setRatingScore(ratings.getVIBE());
        successRatingBar.setRatingScore(ratings.getSUCCESS());

        MatchInfo match = params[0].getMatch();
        if (match == null) {
            return;
        }
        // Each match value is resolved to a Horoscope whose name and match icon fill one row.
        Horoscope loveMatchHoroscope = HoroscopeManager.getHoroscope(match.getLOVE());
        loveName.setText(loveMatchHoroscope.getName());
        loveIcon.setImageResource(loveMatchHoroscope.getMatchIconId());

        Horoscope friendshipMatchHoroscope = HoroscopeManager.getHoroscope(match.getFRIENDSHIP());
        friendshipName.setText(friendshipMatchHoroscope.getName());
        friendshipIcon.setImageResource(friendshipMatchHoroscope.getMatchIconId());

        Horoscope careerMatchHoroscope = HoroscopeManager.getHoroscope(match.getCAREER());
        careerName.setText(careerMatchHoroscope.getName());
        careerIcon.setImageResource(careerMatchHoroscope.getMatchIconId());
    }

    public final void showUnlockedReport() {
        unlockReportLayout.setVisibility(View.GONE);
        matchesCover.setVisibility(View.GONE);
        analysisCover.setVisibility(View.GONE);
        analysisText.setVisibility(View.VISIBLE);
        loveCover.setVisibility(View.GONE);
        loveText.setVisibility(View.VISIBLE);
        careerCover.setVisibility(View.GONE);
        careerText.setVisibility(View.VISIBLE);
        healthCover.setVisibility(View.GONE);
        healthText.setVisibility(View.VISIBLE);
        // The view two levels above loveName is made visible, revealing whatever group holds the
        // love match entry.
        View matchesCoverParent = (View) loveName.getParent().getParent();
        matchesCoverParent.setVisibility(View.VISIBLE);
        // adContainer is set only when an ad has loaded, so this null check covers the case where
        // no ad ever arrived.
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered view logs the same event; the clicked view is not distinguished.
        Analytics.getInstance().logEvent("today_horoscope_page_vip_click");
        VipActivity.startVipActivityFromFragment(this);
    }

    @Override
    public void onDestroyView() {
        // Releases the ad held by the load callback; nativeAd may be null when ads were off, the
        // report was unlocked or no ad loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroyView();
    }
}
