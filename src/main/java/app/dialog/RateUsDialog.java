/*
 * Shows a five-star rating dialog with a looping hand animation and reports the tapped star as a
 * rating from 1 to 5. createView inflates the layout, wires every star to onClick, styles the
 * title and content texts, then builds the animation and starts it as the hand image's background.
 * onClick closes the dialog and then passes the rating to listener, which the caller assigns
 * before any tap.
 */
package app.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.fragment.SettingRateListener;

public class RateUsDialog extends BaseDialogFragment implements View.OnClickListener{

    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public TextView titleText;
    public TextView contentText;
    public ImageView handImage;

    public int[] animationFrames;
    public AnimationDrawable animation;

    /**
     * Left null, a tap only closes the dialog. Otherwise it must be a SettingRateListener, because
     * OnStarClickListener declares no method and onClick delivers the rating through that cast.
     */
    public OnStarClickListener listener;

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate_us,null);

        titleText = view.findViewById(R.id.tv_dialog_rateUpTitle);
        contentText = view.findViewById(R.id.tv_dialog_rateUpContent);
        handImage = view.findViewById(R.id.iv_animation_hand);
        star1 = view.findViewById(R.id.iv_star_1);
        star1.setOnClickListener(this);
        star2 = view.findViewById(R.id.iv_star_2);
        star2.setOnClickListener(this);
        star3 = view.findViewById(R.id.iv_star_3);
        star3.setOnClickListener(this);
        star4 = view.findViewById(R.id.iv_star_4);
        star4.setOnClickListener(this);
        star5 = view.findViewById(R.id.iv_star_5);
        star5.setOnClickListener(this);

        // Four frames at 200 ms each make one 800 ms cycle, and setOneShot(false) below repeats
        // that cycle.
        animationFrames = new int[]{R.drawable.ic_animation_a,R.drawable.ic_animation_b,R.drawable.ic_animation_c,R.drawable.ic_animation_d};
        animation = new AnimationDrawable();

        TextStyleSetting.setTvStyleTitleTextBold(titleText, getContext());
        TextStyleSetting.setTvStyleTitleText(contentText, getContext());

        if (animation.isRunning()) {
            animation.stop();
        }
        // With five stars and a bound of 5, every index takes the pressed image, so all stars
        // start filled.
        ImageView[] imageArrays = new ImageView[] {star1, star2,star3,star4,star5};
        for(int i = 0; i < imageArrays.length; i++) {
            if(i < 5) {
                imageArrays[i].setImageResource(R.drawable.ic_star_press);
            } else {
                imageArrays[i].setImageResource(R.drawable.ic_star_normal);
            }
        }
        for (int res: animationFrames) {
            Drawable drawable = getResources().getDrawable(res);
            animation.addFrame(drawable,200);
        }
        animation.setOneShot(false);
        // Used as the background rather than the image source, so the frames are drawn behind any
        // image the hand view holds.
        handImage.setBackground(animation);
        animation.start();

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the dialog on any tap, even when no listener is set.
        dismiss();
        switch (v.getId()){
            case R.id.iv_star_1:
                if(listener != null) {
                    ((SettingRateListener) listener).onRateSelected(1);
                }
                break;
            case R.id.iv_star_2:
                if(listener != null) {
                    ((SettingRateListener) listener).onRateSelected(2);
                }
                break;
            case R.id.iv_star_3:
                if(listener != null) {
                    ((SettingRateListener) listener).onRateSelected(3);
                }
                break;
            case R.id.iv_star_4:
                if(listener != null) {
                    ((SettingRateListener) listener).onRateSelected(4);
                }
                break;
            case R.id.iv_star_5:
                if(listener != null) {
                    ((SettingRateListener) listener).onRateSelected(5);
                }
                break;
        }
    }

    /**
     * Declares no methods; the rating reaches the receiver only by casting it to
     * SettingRateListener.
     */
    public interface OnStarClickListener {
    }
}
