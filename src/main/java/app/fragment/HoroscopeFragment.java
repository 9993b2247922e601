/*
 * Shows fortune readings for the stored zodiac sign across six pager pages: yesterday, today,
 * tomorrow, weekly, monthly and yearly. onActivityCreated builds the pages and opens on today. It
 * then calls fetchFortune, which runs FortuneLoadTask to refresh and parse a per-sign JSON cache
 * file, and loadHoroscope, which fills the header. Tapping the header opens the sign selector, and
 * its result under request code 2001 repeats both loads. No network or a failed load swaps the
 * pager for an error view whose retry button calls fetchFortune again.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import common.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.activity.HoroscopeSelectorActivity;
import com.taldatec.palm.horoscope.bean.FortuneInfo;
import com.taldatec.palm.horoscope.bean.Horoscope;
import com.taldatec.palm.horoscope.bean.HoroscopeManager;
import com.taldatec.palm.horoscope.bean.MultiFortune;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import app.dialog.LoadingDialog;
import app.horoscope.adapter.HoroscopePagerAdapter;

public class HoroscopeFragment extends BaseFragment implements View.OnClickListener {
    public TextView nameText;
    public TextView dateText;
    public ImageView iconImage;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public View errorView;
    public LoadingDialog loadingDialog;

    /**
     * Set from the selector result, but loadHoroscope and the task both read the stored
     * "horoscope_id" preference instead, with 1 as the default.
     */
    public int horoscopeId;
    public HoroscopePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horoscope, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        nameText = findView(R.id.tv_name);
        dateText = findView(R.id.tv_date);
        iconImage = findView(R.id.iv_horoscope_icon);
        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewpager);
        errorView = findView(R.id.layout_network_error);

        findView(R.id.layout_name).setOnClickListener(this);
        findView(R.id.tv_retry).setOnClickListener(this);

        // Built once and reused by every load; the arguments ask LoadingDialog for a
        // non-cancelable dialog with hidden content.
        loadingDialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        bundle.putBoolean("isContentVisible", false);
        loadingDialog.setArguments(bundle);

        // Read once here, so the unlock flag given to the today and fortune pages stays fixed
        // until the view is rebuilt.
        boolean hasUnlockReport = AppUtils.getBoolean(getContext(), "has_unlock_report", false);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new YesterdayFortuneFragment());
        TodayFortuneFragment todayFortuneFragment = new TodayFortuneFragment();
        Bundle todayArgs = new Bundle();
        todayArgs.putBoolean("has_unlock_report", hasUnlockReport);
        todayFortuneFragment.setArguments(todayArgs);
        fragments.add(todayFortuneFragment);
        // These four fill pager positions 2 to 5, which showFortune binds with the tomorrow,
        // weekly, monthly and yearly data in that order.
        fragments.add(FortuneFragment.newInstance(1, hasUnlockReport));
        fragments.add(FortuneFragment.newInstance(2, hasUnlockReport));
        fragments.add(FortuneFragment.newInstance(3, hasUnlockReport));
        fragments.add(FortuneFragment.newInstance(4, hasUnlockReport));
        String[] titles = getResources().getStringArray(R.array.horoscope_tab_titles);

        pagerAdapter = new HoroscopePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (6) keeps every page retained from any position, so
        // showFortune can bind pages the user has not opened.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabLayout.setupWithViewPager(viewPager);
        // Position 1 is the today page.
        viewPager.setCurrentItem(1);

        fetchFortune();
        loadHoroscope();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to 1, and loadHoroscope then replaces the value with the
            // stored preference.
            horoscopeId = data.getIntExtra("horoscope_id", 1);
            fetchFortune();
            loadHoroscope();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_name:
                HoroscopeSelectorActivity.startForResult(this, horoscopeId, 2001);
                break;
            case R.id.tv_retry:
                // Retry reloads only the fortune data and leaves the header as it is.
                fetchFortune();
                break;
        }
    }

    public final void loadHoroscope() {
        horoscopeId = AppUtils.getInt(getContext(), "horoscope_id", 1);
        Horoscope horoscope = HoroscopeManager.getHoroscope(horoscopeId);

        // An unknown horoscope leaves the header text and icon unchanged.
        if (horoscope == null) {return;}

        TextStyleSetting.setTvStyleTitleTextBold(nameText, getContext());

        nameText.setText(horoscope.getName());
        dateText.setText(horoscope.getDate());
        iconImage.setImageResource(horoscope.getIconId());
    }

    public final void fetchFortune() {
        Context context = getContext();
        // The context is null while the fragment is detached, so there is nowhere to show a toast
        // or load data.
        if (context == null) {
            return;
        }
        if (AppUtils.isNetworkAvailable(context)) {
            new FortuneLoadTask().execute();
        } else {
            Toast.makeText(context, R.string.check_your_network, Toast.LENGTH_SHORT).show();
            errorView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    class FortuneLoadTask extends AsyncTask<Void, Void, MultiFortune> {

        @Override
        protected void onPreExecute() {
            if (loadingDialog != null) {
                loadingDialog.showDialog(getChildFragmentManager());
            }
        }

        @Override
        protected MultiFortune doInBackground(Void... voids) {
            // Reads the stored sign rather than the field, so the cache file and URL follow the
            // same source as loadHoroscope.
            int horoscopeId = AppUtils.getInt(getContext(), "horoscope_id", 1);
            // One cache file per sign; sign 3, for example, uses "3.txt".
            String filename = horoscopeId + ".txt";
            File file = AppUtils.getCacheFile(getContext(), filename);

            if (file != null) {
                long currentTimestamp = System.currentTimeMillis();
                long fileTimestamp = file.lastModified();
                // A result of 0 skips both downloads and reads the cache as it is.
                int diffDays = AppUtils.compareDays(currentTimestamp, fileTimestamp);

                boolean isOK = true;
                if (diffDays != 0) {
                    String date = AppUtils.formatDate(currentTimestamp, "yyyyMMdd");
                    // The URL carries the sign and today's date as yyyyMMdd.
                    String url = String.format("http://fortune-cdn.example/horoscope/%d_%s.json", horoscopeId, date);
                    // A cache file from yesterday stays usable when today's download fails
                    if (!AppUtils.downloadFile(getContext(), url, filename) && diffDays != 1) {
                        // One day back.
                        date = AppUtils.formatDate(currentTimestamp - DateUtils.DAY_IN_MILLIS, "yyyyMMdd");
                        url = String.format("http://fortune-cdn.example/horoscope/%d_%s.json", horoscopeId, date);
                        // isOK can become false only here: the cache is older than one day,
                        // today's download failed, and this fallback result decides. For example,
                        // diffDays 2 with both downloads failing returns null.
                        isOK = AppUtils.downloadFile(getContext(), url, filename);
                    }
                }
                // When today's download succeeds, the fallback is skipped and isOK stays true.
                if (isOK) {
                    String filepath = file.getPath();
                    String json = "";
                    // read json
                    try {
                        FileInputStream inputStream = new FileInputStream(filepath);
                        // available() sizes the buffer to the whole local file, which is then read
                        // in one call.
                        int size = inputStream.available();
                        byte[] bytes = new byte[size];
                        inputStream.read(bytes);
                        inputStream.close();
                        json = new String(bytes);
                    } catch (Exception e) {
                        // A read failure leaves json empty, which ends in a null result.
                        e.printStackTrace();
                    }

                    try {
                        // A parse error is swallowed and falls through to null, so bad JSON shows
                        // the error view just as a failed download does.
                        return new Gson().fromJson(json, MultiFortune.class);
                    } catch (Exception e) {}
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(MultiFortune multiFortune) {
            // null covers a missing cache file, a failed fallback download and unreadable or
            // unparsable data.
            if (multiFortune == null) {
                errorView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);

                showFortune(multiFortune);
            }
            // Dismissed in both branches, so the dialog closes whether or not data arrived.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Binds each part of the result to its page by pager position, casting to the expected
     * fragment type. Any exception, such as a page not yet created, is printed and leaves the
     * remaining pages unbound.
     */
    public void showFortune(MultiFortune multiFortune) {

        try {
            YesterdayFortuneFragment yesterdayFortuneFragment = (YesterdayFortuneFragment) pagerAdapter.getFragment(0);
            FortuneInfo general_yesterdayInfo = multiFortune.getGeneral_yesterday();
            // The yesterday page's ad is requested again on every successful load.
            if (yesterdayFortuneFragment.adLoader != null) {
                yesterdayFortuneFragment.adLoader.loadAd(new AdRequest.Builder().build());
            }
            if(general_yesterdayInfo != null ){
                String content = general_yesterdayInfo.getMain_horoscope();
                // An empty reading or a missing text view leaves the page's previous text in
                // place.
                if (!TextUtils.isEmpty(content)&&yesterdayFortuneFragment.analysisText != null) {
                    TextStyleSetting.setTvStyleFullText(yesterdayFortuneFragment.analysisText, yesterdayFortuneFragment.getContext());
                    yesterdayFortuneFragment.analysisText.setText(content);
                }
            }
            TodayFortuneFragment todayFortuneFragment = (TodayFortuneFragment) pagerAdapter.getFragment(1);
            FortuneInfo general_today = multiFortune.getGeneral_today();
            FortuneInfo love = multiFortune.getLove();
            FortuneInfo career = multiFortune.getCareer();
            FortuneInfo health = multiFortune.getHealth();
            todayFortuneFragment.bindFortune(general_today,love,career,health);

            FortuneFragment fortuneFragment = (FortuneFragment) pagerAdapter.getFragment(2);
            fortuneFragment.bindFortune(multiFortune.getGeneral_tomorrow());
            fortuneFragment = (FortuneFragment) pagerAdapter.getFragment(3);
            fortuneFragment.bindFortune(multiFortune.getGeneral_weekly());
            fortuneFragment = (FortuneFragment) pagerAdapter.getFragment(4);
            fortuneFragment.bindFortune(multiFortune.getGeneral_monthly());
            fortuneFragment = (FortuneFragment) pagerAdapter.getFragment(5);
            fortuneFragment.bindFortune(multiFortune.getGeneral_yearly());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
