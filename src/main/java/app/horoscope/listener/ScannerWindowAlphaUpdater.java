/*
 * Animator update listener that holds the scanner activity and a window LayoutParams object. On
 * each frame it checks the animated value, and only when the value reaches exactly 1.0 does it set
 * the window alpha to fully opaque.
 */
package app.horoscope.listener;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

public class ScannerWindowAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PalmScannerActivity activity;
    public final WindowManager.LayoutParams params;

    public ScannerWindowAlphaUpdater(PalmScannerActivity activity, WindowManager.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    // Restores full window opacity once the animation reaches 1.0.
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // getAnimatedValue returns a boxed Object, so equals matches only a Float of exactly 1.0.
        // A value such as 0.5 changes nothing, and a Double or Integer 1 would not match either.
        if (animator.getAnimatedValue().equals(1.0F)) {
            this.params.alpha = 1.0F;
            // Changing alpha on the params object has no effect until the params are applied back
            // to the window here.
            this.activity.getWindow().setAttributes(this.params);
        }

    }
}
