/*
 * Shows one fortune text under a cover and an unlock bar that hide it until it is unlocked.
 * newInstance stores the type and unlock state as arguments, and onActivityCreated reads them
 * back, binds the views and reveals the text if it is unlocked. The views exist only after
 * onActivityCreated, so bindFortune, showUnlockedReport and refreshUnlocked must not run before
 * it.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.activity.VipActivity;
import com.taldatec.palm.horoscope.bean.FortuneInfo;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

/**
 * One locked fortune page: type 1 to 4 is tomorrow, weekly, monthly and yearly. The text stays
 * behind a cover until unlocked by the argument or by the VIP broadcast reaching UnlockReceiver.
 */
public class FortuneFragment extends BaseFragment implements View.OnClickListener {
    public int type;
    public boolean unlocked;
    public TextView fortuneText;
    public View fortuneCover;
    public View unlockReportLayout;

    public static FortuneFragment newInstance(int type, boolean unlocked) {
        FortuneFragment fragment = new FortuneFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("has_unlock_report", unlocked);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets only the field; the views change only when showUnlockedReport runs. A later
     * onActivityCreated that finds arguments overwrites this value.
     */
    public static boolean setUnlocked(FortuneFragment fragment, boolean unlocked) {
        fragment.unlocked = unlocked;
        return unlocked;
    }

    public static void refreshUnlocked(FortuneFragment fragment) {
        fragment.showUnlockedReport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fortune, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceiver(new UnlockReceiver(this));
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            // A missing key counts as locked.
            unlocked = getArguments().getBoolean("has_unlock_report", false);
        }
        fortuneText = findView(R.id.tv_fortune);
        fortuneCover = findView(R.id.fortune_cover);
        unlockReportLayout = findView(R.id.layout_unlock_report);
        fortuneCover.setOnClickListener(this);
        unlockReportLayout.setOnClickListener(this);
        TextStyleSetting.setTvStyleFullText(fortuneText, getContext());
        if (unlocked) {
            showUnlockedReport();
        }
    }

    public void bindFortune(FortuneInfo info) {
        // Null info or empty text leaves the text already shown in place.
        if (info == null || TextUtils.isEmpty(info.getMain_horoscope())) {
            return;
        }
        fortuneText.setText(info.getMain_horoscope());
    }

    public final void showUnlockedReport() {
        fortuneCover.setVisibility(View.GONE);
        unlockReportLayout.setVisibility(View.GONE);
        // With the cover gone, lifting the line limit lets the whole text show.
        fortuneText.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public void onClick(View v) {
        // The cover and the unlock bar both lead to the VIP screen, so the view id isn't checked.
        VipActivity.startVipActivityFromFragment(this);
    }
}
