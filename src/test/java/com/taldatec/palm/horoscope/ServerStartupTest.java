/*
 * Tests what the application does at startup against a replacement server. A served config flag
 * reorders the feature banners, a token is fetched and kept in preferences until it is older than
 * 25 days, and an unreachable server leaves state untouched without stopping the app. The class
 * rule's server is the default, and tests that need another one set horoscope.server themselves.
 * restore() puts the rule's URL back, stops any extra server and resets the static
 * AdConfig.orderFlag1, so no test leaks into the next. Tests marked LazyApplication create the
 * application inside the body, after the property points where they need it.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.palm.horoscope.activity.MainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import app.fragment.FeatureFragment;
import app.snackbar.AdConfig;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ServerStartupTest {
    @ClassRule public static ServerRule serverRule = new ServerRule();
    private static final long DAY = 24L * 3600 * 1000;
    private ReplacementServer other;

    @After
    public void restore() {
        AdConfig.orderFlag1 = true;
        System.setProperty("horoscope.server", serverRule.server.url());
        if (other != null) {
            other.stop();
        }
    }

    /**
     * idle() runs only work that is already posted. Answers from the network arrive later, which
     * is why the tests wait with awaitMain.
     */
    private static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_horoscope", 0);
    }

    /** The application is created in the test body, after horoscope.server points at its server. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void servedGrayFlagReordersFeatureBanners() throws Exception {
        File config = File.createTempFile("gray", ".json");
        config.deleteOnExit();
        // The config served by the extra server carries orderFlag1 set to false, and the server is
        // started with this file's path.
        Files.writeString(config.toPath(), "{\"code\":0,\"data\":{\"orderFlag1\":false}}");
        other = ReplacementServer.start(0, config.getPath());
        System.setProperty("horoscope.server", other.url());

        // This call creates the application, which requests the config. The static flag changes
        // only once the answer arrives, hence the wait.
        RuntimeEnvironment.getApplication();
        ServerRule.awaitMain(() -> !AdConfig.orderFlag1);

        FeatureFragment feature = (FeatureFragment) launchMain().pagerAdapter.getFragment(0);
        // With orderFlag1 false, the banners must appear in exactly this order, and the count is
        // checked as well so no extra banner slips in.
        int[] expected = {R.id.layout_palm_banner, R.id.layout_compatibility_banner,
                R.id.layout_fortune_wealth_banner, R.id.layout_characteristic_banner,
                R.id.layout_fortune_love_banner};
        ViewGroup banners = feature.bannerLayout;
        assertEquals(expected.length, banners.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], banners.getChildAt(i).getId());
        }
    }

    @Test
    public void firstLaunchStoresTokenWhichIsKeptFor25Days() throws Exception {
        long before = System.currentTimeMillis();
        launchMain();
        ServerRule.awaitMain(() -> prefs().contains("bai_du_access_token"));
        // The stored value is "<creation millis>#<token>". The creation time must fall within this
        // launch and the token must be 32 lowercase hex digits.
        String[] stored = prefs().getString("bai_du_access_token", "").split("#");
        assertEquals(2, stored.length);
        long millis = Long.parseLong(stored[0]);
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        assertTrue(stored[1].matches("[0-9a-f]{32}"));

        // 24 days old: no new request, the value stays.
        String young = (System.currentTimeMillis() - 24 * DAY) + "#" + stored[1];
        prefs().edit().putString("bai_du_access_token", young).commit();
        launchMain();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(young, prefs().getString("bai_du_access_token", ""));

        // 26 days old: a new token is requested and stored.
        String old = (System.currentTimeMillis() - 26 * DAY) + "#" + stored[1];
        prefs().edit().putString("bai_du_access_token", old).commit();
        launchMain();
        ServerRule.awaitMain(() -> !old.equals(prefs().getString("bai_du_access_token", old)));
        String renewed = prefs().getString("bai_du_access_token", "");
        assertTrue(Long.parseLong(renewed.split("#")[0]) > System.currentTimeMillis() - DAY);
        assertNotEquals(stored[1], renewed.split("#")[1]);
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void unreachableServerStoresNothingAndAppKeepsRunning() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port with nothing listening, so
        // connections are refused quickly.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("horoscope.server", "http://127.0.0.1:" + closedPort);
        // The flag is set to false beforehand so the final check shows that a failed config
        // request leaves it as it was.
        AdConfig.orderFlag1 = false;

        MainActivity main = launchMain();
        // Waits for the MainActivity log line the test matches and for "onFailure" from
        // HoroscopeApp. Only once both failures are logged does the absence of a token mean
        // anything.
        ServerRule.awaitMain(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.startsWith("0000001")));
        ServerRule.awaitMain(() -> ShadowLog.getLogsForTag("HoroscopeApp").stream()
                .anyMatch(log -> log.msg.equals("onFailure")));
        assertNull(prefs().getString("bai_du_access_token", null));
        assertTrue(!AdConfig.orderFlag1);

        // The app still responds after the failures: the setting tab selects page 2 and the
        // activity keeps running.
        TextView settingTab = main.findViewById(R.id.tv_tab_setting);
        settingTab.performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(!main.isFinishing());
    }
}
