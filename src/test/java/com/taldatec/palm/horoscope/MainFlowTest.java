/*
 * Checks the app's entry path. The launch helper ends in MainActivity, each of whose three bottom
 * tabs switches its pager, and a SplashActivity that is paused and resumed mid-wait still starts
 * MainActivity.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.taldatec.palm.horoscope.activity.MainActivity;
import com.taldatec.palm.horoscope.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Test
    public void launcherSplashEndsInMainWhoseTabsSwitchPages() throws Exception {
        MainActivity main = (MainActivity) StartApp.launchToMain();
        assertEquals(3, main.pagerAdapter.getCount());
        int[] tabs = {R.id.tv_tab_feature, R.id.tv_tab_horoscope, R.id.tv_tab_setting};
        // Clicking from the last tab to the first means each click must move the pager off the
        // page just checked, so a tab whose click did nothing would fail.
        for (int i = tabs.length - 1; i >= 0; i--) {
            TextView tab = main.findViewById(tabs[i]);
            tab.performClick();
            assertEquals(i, main.viewPager.getCurrentItem());
            assertTrue(tab.isSelected());
            // isShown needs the fragment's view and all of its ancestors to be visible.
            assertTrue(main.pagerAdapter.getFragment(i).getView().isShown());
        }
    }

    @Test
    public void splashLeftAndResumedStillOpensMain() {
        // Every media source reports a 1000 ms duration with no preparation delay, which gives the
        // splash a known clip length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is paused and resumed 400 ms into the clip, and 2 s more covers the rest, so
        // the hand-over to MainActivity must survive the interruption.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
