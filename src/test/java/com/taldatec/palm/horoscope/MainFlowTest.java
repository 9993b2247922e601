package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.taldatec.palm.horoscope.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Test
    public void launcherSplashEndsInMainWhoseTabsSwitchPages() throws Exception {
        MainActivity main = (MainActivity) StartApp.launchToMain();
        assertEquals(3, main.pagerAdapter.getCount());
        int[] tabs = {R.id.tv_tab_feature, R.id.tv_tab_horoscope, R.id.tv_tab_setting};
        for (int i = tabs.length - 1; i >= 0; i--) {
            TextView tab = main.findViewById(tabs[i]);
            tab.performClick();
            assertEquals(i, main.viewPager.getCurrentItem());
            assertTrue(tab.isSelected());
            assertTrue(main.pagerAdapter.getFragment(i).getView().isShown());
        }
    }
}
