/*
 * Shows yesterday's analysis text with a read-more link that expands it, and logs an analytics
 * event each time the page becomes visible to the user. The ad fields are only released here, in
 * onDestroyView.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.taldatec.palm.horoscope.R;

import app.palm.horoscope.core.analytics.Analytics;

public class YesterdayFortuneFragment extends BaseFragment implements  View.OnClickListener {

    public TextView analysisText;
    public TextView readMoreText;
    public UnifiedNativeAd nativeAd;
    public AdLoader adLoader;

    public YesterdayFortuneFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yesterday_fortune, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        analysisText = findView(R.id.tv_analysis);
        readMoreText = findView(R.id.tv_read_more);
        readMoreText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lifts the line limit so the full analysis shows, then hides the link itself since there
        // is nothing more to expand.
        analysisText.setMaxLines(Integer.MAX_VALUE);
        v.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logged on each switch to visible, so paging back and forth counts repeatedly; the hidden
        // case logs nothing.
        if (isVisibleToUser) {
            Analytics.getInstance().logEvent("yesterday_horoscope_share_show");
        }
    }
}
