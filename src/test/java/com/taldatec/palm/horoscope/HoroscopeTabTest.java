/*
 * Drives the horoscope tab inside a real MainActivity under Robolectric, with a class-wide
 * ServerRule answering fortune requests at the address held in the horoscope.server system
 * property. openTab builds the activity, drains the main looper and takes the fragment at main
 * pager position 1. view, text and awaitText then reach into the tab's own six-page pager by page
 * index, and stars and drawable read which resource an ImageView was built from. Cache files are
 * written straight into the app cache directory as 1.txt, with a back-dated modification time, so
 * each test chooses how old the cache looks. The @After hook puts the server property back because
 * one test aims it at its own server and then at a port nobody listens on.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.taldatec.palm.horoscope.activity.HoroscopeSelectorActivity;
import com.taldatec.palm.horoscope.activity.MainActivity;
import com.taldatec.palm.horoscope.activity.VipActivity;
import com.taldatec.palm.horoscope.bean.FortuneInfo;
import com.taldatec.palm.horoscope.bean.HoroscopeManager;
import com.taldatec.palm.horoscope.bean.MultiFortune;
import com.taldatec.palm.horoscope.bean.RatingInfo;
import com.taldatec.palm.horoscope.view.CommonRatingBar;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;

import app.fragment.HoroscopeFragment;

/** The horoscope tab, its fortune cache, the six pages and the sign picker. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTabTest {
    /**
     * One server for every test of the class; its url() is the address restoreServer writes back
     * into the property.
     */
    @ClassRule public static ServerRule serverRule = new ServerRule();

    /**
     * Milliseconds in a day, used to back-date cache files by whole days.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Read once per test instance, so every assertion in a test compares against the same date
     * string in yyyy-MM-dd form; the cache test strips its dashes to recognise today's request
     * path.
     */
    private final String today = LocalDate.now().toString();
    private MainActivity main;

    @After
    public void restoreServer() {
        // Runs after every test and undoes the address that the cache test leaves pointing at its
        // stopped server.
        System.setProperty("horoscope.server", serverRule.server.url());
    }

    private HoroscopeFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs whatever setup posted to the main thread before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the main pager is the horoscope tab; the cast fails if another fragment
        // sits there.
        return (HoroscopeFragment) main.pagerAdapter.getFragment(1);
    }

    private static View view(HoroscopeFragment tab, int page, int id) {
        // Looks up a view inside one page fragment of the tab's inner pager; it throws if that
        // page has no view yet, which is why awaitText checks getView first.
        return tab.pagerAdapter.getFragment(page).getView().findViewById(id);
    }

    private static String text(HoroscopeFragment tab, int page, int id) {
        return ((TextView) view(tab, page, id)).getText().toString();
    }

    private static void awaitText(HoroscopeFragment tab, int page, int id, String part) throws Exception {
        // Polls on the main thread until the page exists and its text contains part;
        // ServerRule.awaitMain sets the timeout.
        ServerRule.awaitMain(() -> tab.pagerAdapter.getFragment(page).getView() != null
                && text(tab, page, id).contains(part));
    }

    private static int drawable(ImageView image) {
        // Returns the resource id the drawable was inflated from, so an image can be compared to
        // R.drawable values.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int stars(HoroscopeFragment tab, int id) {
        int lit = 0;
        // Counts lit stars: if three star images show ic_star_on the result is 3, whatever the
        // bar's length.
        for (ImageView star : ((CommonRatingBar) view(tab, 1, id)).imageViews) {
            lit += drawable(star) == R.drawable.ic_star_on ? 1 : 0;
        }
        return lit;
    }

    /** A fortune with yesterday's text given; today's has three of its four texts, health none. */
    private static String fortune(String yesterday) {
        // The empty health object leaves today's four texts incomplete, which the fresh-cache test
        // relies on to show that none of them get set.
        return "{\"general_yesterday\":{\"main_horoscope\":\"" + yesterday + "\"},\"general_today\":"
                + "{\"main_horoscope\":\"t\"},\"love\":{\"main_horoscope\":\"l\"},"
                + "\"career\":{\"main_horoscope\":\"c\"},\"health\":{}}";
    }

    private static File cache(String json, long age) throws Exception {
        // 1.txt is the cache for sign 1, the sign the tab opens with; the picker test expects
        // 5.txt after choosing sign 5.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1.txt");
        Files.writeString(file.toPath(), json);
        // Back-dating by age decides how old the tab judges the file: 0 is fresh, DAY is
        // yesterday, 3 * DAY is older than that.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private void assertOpensVip(HoroscopeFragment tab, int page, int id) {
        view(tab, page, id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call checks only the
        // activity started by this click.
        assertEquals(VipActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabFetchesTodaysFortuneIntoTheCacheAndFillsTheSixPages() throws Exception {
        HoroscopeFragment tab = openTab();
        // Page 5 is the year page; waiting for its text lets the test treat the fetch and the page
        // filling as finished before asserting anything.
        awaitText(tab, 5, R.id.tv_fortune, "This Year");
        assertEquals("Aries", tab.nameText.getText().toString());
        assertEquals("03/21-04/19", tab.dateText.getText().toString());
        assertEquals(R.drawable.ic_sign_1, drawable(tab.iconImage));
        assertEquals(View.GONE, tab.errorView.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone

        // The fetched fortune is cached under the sign's id, and its content already carries the
        // headings the pages show.
        String json = Files.readString(new File(main.getCacheDir(), "1.txt").toPath());
        assertTrue(json.contains("Aries, Today (" + today + ")"));

        String yesterday = LocalDate.now().minusDays(1).toString();
        assertTrue(text(tab, 0, R.id.tv_analysis).startsWith("Aries, Yesterday (" + yesterday + ")"));
        // Read more removes the line limit on the analysis text and hides itself.
        view(tab, 0, R.id.tv_read_more).performClick();
        assertEquals(View.GONE, view(tab, 0, R.id.tv_read_more).getVisibility());
        assertEquals(Integer.MAX_VALUE, ((TextView) view(tab, 0, R.id.tv_analysis)).getMaxLines());

        assertTrue(text(tab, 1, R.id.tv_analysis).startsWith("Aries, Today (" + today));
        assertTrue(text(tab, 1, R.id.tv_love).startsWith("Aries, Love Today"));
        assertTrue(text(tab, 1, R.id.tv_career).startsWith("Aries, Career Today"));
        assertTrue(text(tab, 1, R.id.tv_health).startsWith("Aries, Health Today"));
        // Parses the cached file with the app's bean classes, so star counts and matches are
        // checked against the data actually stored rather than fixed numbers.
        FortuneInfo general = new Gson().fromJson(json, MultiFortune.class).getGeneral_today();
        RatingInfo ratings = general.getRatings();
        assertEquals(ratings.getSEX(), stars(tab, R.id.rb_sex));
        assertEquals(ratings.getHUSTLE(), stars(tab, R.id.rb_hustle));
        assertEquals(ratings.getVIBE(), stars(tab, R.id.rb_vibe));
        assertEquals(ratings.getSUCCESS(), stars(tab, R.id.rb_success));
        // Each row holds a sign id from the match data, then the name view and the icon view on
        // page 1 that should show that sign.
        int[][] matches = {{general.getMatch().getLOVE(), R.id.tv_love_name, R.id.iv_love_icon},
                {general.getMatch().getFRIENDSHIP(), R.id.tv_friendship_name, R.id.iv_friendship_icon},
                {general.getMatch().getCAREER(), R.id.tv_carrer_name, R.id.iv_carrer_icon}};
        for (int[] match : matches) {
            assertEquals(HoroscopeManager.getHoroscope(match[0]).getName(), text(tab, 1, match[1]));
            assertEquals(HoroscopeManager.getHoroscope(match[0]).getMatchIconId(),
                    drawable((ImageView) view(tab, 1, match[2])));
        }

        assertTrue(text(tab, 5, R.id.tv_fortune).startsWith("Aries, This Year ("));
    }

    @Test
    public void lockedCoversOpenVipAndTheVipBroadcastUnlocksTheShownPages() throws Exception {
        HoroscopeFragment tab = openTab();
        awaitText(tab, 5, R.id.tv_fortune, "This Year");
        // The covers and the unlock bar that hide today's page while locked; after the broadcast
        // every one of them must be gone.
        int[] todayCovers = {R.id.matches_cover, R.id.analysis_cover, R.id.love_cover, R.id.career_cover,
                R.id.health_cover, R.id.layout_unlock_report};
        // Locked covers on pages 1 and 5 both start VipActivity instead of revealing the text.
        assertOpensVip(tab, 1, R.id.matches_cover);
        assertOpensVip(tab, 5, R.id.fortune_cover);

        // Before unlocking, page 1's ad container holds one native ad view.
        assertEquals(1, ((ViewGroup) view(tab, 1, R.id.layout_native_ad_container)).getChildCount());
        // The tab listens on LocalBroadcastManager for this action, so sending it switches the tab
        // to unlocked without going through VipActivity.
        LocalBroadcastManager.getInstance(main)
                .sendBroadcast(new Intent("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION"));
        // Local broadcasts are delivered through the main looper, so it must be idled before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : todayCovers) {
            assertEquals(View.GONE, view(tab, 1, id).getVisibility());
        }
        assertEquals(View.GONE, view(tab, 1, R.id.layout_native_ad_container).getVisibility());
        assertEquals(View.GONE, view(tab, 5, R.id.fortune_cover).getVisibility());
        assertEquals(View.GONE, view(tab, 5, R.id.layout_unlock_report).getVisibility());
        // Unlocking also removes the line cap on the year text, as Read more does on page 0.
        assertEquals(Integer.MAX_VALUE, ((TextView) view(tab, 5, R.id.tv_fortune)).getMaxLines());
    }

    @Test
    public void signPickerStoresThePickAndTheTabReloadsForIt() throws Exception {
        HoroscopeFragment tab = openTab();
        // Page 2 is tomorrow's page; its Aries text marks the first load as finished before the
        // sign is changed.
        awaitText(tab, 2, R.id.tv_fortune, "Aries, Tomorrow");
        tab.getView().findViewById(R.id.layout_name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HoroscopeSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a fragment can reach
        // the activity with extra bits above the code.
        assertEquals(2001, request.requestCode & 0xffff);

        // The picker is built from the very intent the tab sent, so any extras it carries reach
        // the picker.
        Activity picker = Robolectric.buildActivity(HoroscopeSelectorActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Adapter position 4 is the fifth sign, which the picker reports as horoscope_id 5 (Leo):
        // the ids run one ahead of the positions.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(5, result.getIntExtra("horoscope_id", 0));
        // The picker saves the choice in sp_horoscope itself, before the tab ever sees the result.
        assertEquals(5, main.getSharedPreferences("sp_horoscope", 0).getInt("horoscope_id", 0));

        // Hands the result to MainActivity, which passes it on to the tab; the header changes at
        // once, but the fortune text arrives later, hence awaitText.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Leo", tab.nameText.getText().toString());
        assertEquals("07/23-08/22", tab.dateText.getText().toString());
        assertEquals(R.drawable.ic_sign_5, drawable(tab.iconImage));
        awaitText(tab, 1, R.id.tv_analysis, "Leo, Today (" + today + ")");
        assertTrue(text(tab, 2, R.id.tv_fortune).startsWith("Leo, Tomorrow"));
        // The new sign gets its own cache file named by its id.
        assertTrue(new File(main.getCacheDir(), "5.txt").exists());
    }

    @Test
    public void cacheRulesFreshCacheIsKeptAndFailedDownloadsFallBack() throws Exception {
        // Fresh (today's) cache: shown without a fetch; today's four texts are set all or none.
        cache(fortune("kept"), 0);
        // With a fresh cache the tab shows the file without fetching, so page 0 shows the "kept"
        // text.
        HoroscopeFragment tab = openTab();
        awaitText(tab, 0, R.id.tv_analysis, "kept");
        for (int id : new int[]{R.id.tv_analysis, R.id.tv_love, R.id.tv_career, R.id.tv_health}) {
            assertEquals("", text(tab, 1, id));
        }

        // A server that fails today's file and answers any other date with the path it was asked.
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Serving the request path as yesterday's text lets the test see which URL the tab
            // asked for.
            byte[] body = fortune(path).getBytes();
            // Today's request is recognised by today's date written without dashes, as yyyyMMdd,
            // somewhere in its path.
            boolean ok = !path.contains(today.replace("-", ""));
            // A length of -1 makes HttpServer send the 404 with no body; a 200 response declares
            // the body's exact byte length.
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
            if (ok) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        cdn.start();
        // From here the tabs opened fetch from this server, until the finally block stops it.
        System.setProperty("horoscope.server", "http://127.0.0.1:" + cdn.getAddress().getPort());
        try {
            // Today's download fails and the cache is from yesterday: the cache is shown.
            cache(fortune("from yesterday"), DAY);
            tab = openTab();
            awaitText(tab, 0, R.id.tv_analysis, "from yesterday");

            // Today's download fails and the cache is older: yesterday's file is fetched.
            cache(fortune("old"), 3 * DAY);
            tab = openTab();
            String yesterday = LocalDate.now().minusDays(1).toString().replace("-", "");
            // A cache older than a day is passed over and yesterday's file is fetched instead; the
            // page then shows that file's own path, /horoscope/1_ followed by yesterday's date
            // digits.
            awaitText(tab, 0, R.id.tv_analysis, "/horoscope/1_" + yesterday + ".json");
        } finally {
            // Stopping the server leaves the property aimed at a closed port, so the next open
            // fails to connect for both dates.
            cdn.stop(0);
        }

        // Both downloads fail (nothing listens): the error view shows and the old file stays.
        File old = cache(fortune("old"), 3 * DAY);
        HoroscopeFragment failed = openTab();
        // The lambda reads a new final local because tab was reassigned above and cannot be
        // captured.
        ServerRule.awaitMain(() -> failed.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.viewPager.getVisibility());
        // A failed fetch neither overwrites nor deletes the stale cache.
        assertEquals(fortune("old"), Files.readString(old.toPath()));
    }

    @Test
    public void withoutNetworkTheErrorViewAndToastShowAndRetryFetches() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadowed ConnectivityManager reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HoroscopeFragment tab = openTab();
        // Without network, the error view shows right after openTab returns, with no server round
        // trip.
        assertEquals(View.VISIBLE, tab.errorView.getVisibility());
        assertEquals(View.GONE, tab.viewPager.getVisibility());
        assertEquals(main.getString(R.string.check_your_network), ShadowToast.getTextOfLatestToast());

        // A connected Wi-Fi network lets the retry pass the tab's connectivity check.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        tab.getView().findViewById(R.id.tv_retry).performClick();
        // Retry starts a new fetch, and the page text appears asynchronously.
        awaitText(tab, 1, R.id.tv_analysis, "Aries, Today (" + today + ")");
        assertEquals(View.GONE, tab.errorView.getVisibility());
        assertEquals(View.VISIBLE, tab.viewPager.getVisibility());
    }
}
