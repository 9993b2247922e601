/*
 * Finishes the flight animation of a chosen sign in CompatibilityActivity. The temporary flying
 * image is removed from its container, and the target slot receives the sign's name, its icon and
 * its id as a tag. The tags on the activity's two icon slots mark which slots are filled, and the
 * confirm control is enabled once both are set.
 */
package app.horoscope.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.palm.horoscope.activity.CompatibilityActivity;
import com.taldatec.palm.horoscope.bean.Horoscope;

public class CompatibilityAnimatorListener extends AnimatorListenerAdapter {
    public final CompatibilityActivity activity;
    public final ViewGroup container;
    public final ImageView flyingImage;
    public final TextView nameView;
    public final Horoscope horoscope;
    public final ImageView iconView;

    public CompatibilityAnimatorListener(CompatibilityActivity activity, ViewGroup container, ImageView flyingImage, TextView nameView, Horoscope horoscope, ImageView iconView) {
        this.activity = activity;
        this.container = container;
        this.flyingImage = flyingImage;
        this.nameView = nameView;
        this.horoscope = horoscope;
        this.iconView = iconView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        container.removeView(flyingImage);
        nameView.setText(horoscope.getName());
        iconView.setImageResource(horoscope.getIconId());
        // This tag is also the selection marker checked below: if only the me slot has been
        // filled, the it slot's tag is still null and confirm stays disabled.
        iconView.setTag(horoscope.getHoroscopeId());
        // 星座选择完毕，点击事件启用
        if (CompatibilityActivity.getMeIcon(activity).getTag() != null && CompatibilityActivity.getItIcon(activity).getTag() != null)
            CompatibilityActivity.getConfirmText(activity).setEnabled(true);
    }
}
