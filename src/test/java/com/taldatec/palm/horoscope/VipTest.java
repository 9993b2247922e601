/*
 * Exercises the app's billing and ad behaviour under Robolectric against r's in-memory store.
 * Before a screen opens, sell and hold fill that store's static TEST_PRODUCTS and TEST_PURCHASES
 * lists. Billing and ad callbacks are posted to the paused main looper, so each step is followed
 * by idle, or by ServerRule.awaitMain when the answer comes from r's background executor. A
 * purchase is driven by clicking a buy button, capturing the started ProxyBillingActivity intent
 * and building that activity, which reports TEST_PURCHASES back through the intent's result
 * receiver. Outcomes are read from views and from has_unlock_report in sp_horoscope.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.taldatec.palm.horoscope.activity.FortuneResultActivity;
import com.taldatec.palm.horoscope.activity.MainActivity;
import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity;
import com.taldatec.palm.horoscope.activity.VipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.fragment.HoroscopeFragment;
import e.a.a.a.r;
import e.a.a.a.x;
import e.a.a.a.z;

/** Billing on the main screen, the VIP screen and the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * These are parallel arrays: index i gives one product's sku, its price and the button
     * expected to buy it, so sell(i) and BUTTONS[i] name the same product.
     */
    private static final String[] SKUS = {"vip_for_3_days", "vip_for_month", "vip_for_quarter", "vip_for_year"};
    private static final String[] PRICES = {"$0.99", "$4.99", "$11.97", "$36.00"};
    private static final int[] BUTTONS = {R.id.btn_for3, R.id.btn_month, R.id.btn_quarter, R.id.btn_year};

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("sp_horoscope", 0);

    @After
    public void clearStore() {
        // Runs ButterKnife's posted re-enable of its (static) click debounce before the looper resets.
        idle();
        // Both lists are static, so without this a test's products and purchases would carry into
        // the next test.
        r.TEST_PRODUCTS.clear();
        r.TEST_PURCHASES.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sell(int... indexes) throws Exception {
        // Clearing first makes the store sell exactly the given indexes; sell() with no arguments
        // leaves it selling nothing.
        r.TEST_PRODUCTS.clear();
        for (int i : indexes) {
            // r.products and r.buyIntent compare this type field with the requested type, so a
            // product is found only when the two agree.
            r.TEST_PRODUCTS.add(new z("{\"productId\":\"" + SKUS[i] + "\",\"type\":\"subs\",\"price\":\"" + PRICES[i] + "\"}"));
        }
    }

    private static void hold(int purchaseState) throws Exception {
        // Appends a vip_for_month purchase in the given state without clearing; the purchase flow
        // reports every held purchase, whichever button was pressed.
        r.TEST_PURCHASES.add(new x("{\"productId\":\"vip_for_month\",\"purchaseState\":" + purchaseState + "}"));
    }

    private static VipActivity openVipWithPrices() throws Exception {
        sell(0, 1, 2, 3);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The sku query is answered on r's background executor and only then posted, so a single
        // idle may run too early; waiting for a filled year price covers that.
        ServerRule.awaitMain(() -> vip.tvMoneyYear.getText().length() > 0);
        return vip;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void mainScreenWritesTheSubscriptionStateOnceBillingConnectsThenSetsUpThePager() throws Exception {
        // {purchase state or -1 for none, expected has_unlock_report}; the stored value is the opposite.
        int[][] cases = {{-1, 0}, {0, 1}, {4, 0}};
        for (int[] c : cases) {
            r.TEST_PURCHASES.clear();
            if (c[0] >= 0) {
                hold(c[0]);
            }
            // Presetting the opposite value means a screen that never writes the flag fails the
            // check; for example, case {0, 1} stores false and expects true plus a hidden fortune
            // cover.
            prefs.edit().putBoolean("has_unlock_report", c[1] == 0).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            assertEquals(c[1] == 1, prefs.getBoolean("has_unlock_report", c[1] == 0));
            assertEquals(3, main.pagerAdapter.getCount());
            HoroscopeFragment tab = (HoroscopeFragment) main.pagerAdapter.getFragment(1);
            ServerRule.awaitMain(() -> tab.pagerAdapter.getFragment(2).getView() != null);
            View cover = tab.pagerAdapter.getFragment(2).getView().findViewById(R.id.fortune_cover);
            assertEquals(c[1] == 1 ? View.GONE : View.VISIBLE, cover.getVisibility());
        }

        // Closing the main screen ends its billing connection.
        ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // c() is true only after r's posted setup callback has run, hence the idle above; destroy
        // is expected to call endConnection.
        assertTrue(((r) closing.get().adManager).c());
        closing.destroy();
        assertFalse(((r) closing.get().adManager).c());
    }

    @Test
    public void vipPricesFillAndACompletedPurchaseUnlocksTheOpenScreensAndCloses() throws Exception {
        // This screen is opened first and left open, so the purchase below must also unlock a
        // screen that is already running.
        FortuneResultActivity result = Robolectric.buildActivity(FortuneResultActivity.class,
                new Intent().putExtra("type", "love")).setup().get();
        idle();
        assertEquals(View.VISIBLE, result.contentCover.getVisibility());

        VipActivity vip = openVipWithPrices();
        assertEquals("0.00", text(vip.tvMoneyFree));
        assertEquals("4.99", text(vip.tvMoneyMonth));
        // The expected per-month figures equal each plan's price spread over its months: 11.97 / 3
        // = 3.99 and 36.00 / 12 = 3.00.
        assertEquals("3.99", text(vip.tvMoneyQuarter));
        assertEquals("3.00", text(vip.tvMoneyYear));
        assertEquals("4.50/Month", text(vip.tvDiscountYear));

        vip.findViewById(R.id.btn_year).performClick();
        Intent flow = shadowOf(vip).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), flow.getComponent().getClassName());
        assertNotNull(flow.getParcelableExtra("BUY_INTENT"));

        // The purchase is added after the click but before the activity is built, because
        // ProxyBillingActivity reads TEST_PURCHASES in onCreate; state 0 is expected to unlock.
        hold(0);
        // onCreate sends the purchases to r's result receiver, which posts to the main handler;
        // the idle below delivers them.
        Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup();
        idle();
        assertTrue(prefs.getBoolean("has_unlock_report", false));
        assertTrue(vip.isFinishing());
        assertTrue(result.unlocked);
        assertEquals(View.GONE, result.contentCover.getVisibility());
        assertEquals(View.GONE, result.adContainer.getVisibility());
    }

    @Test
    public void eachBuyButtonBuysItsOwnProductAndAPendingPurchaseUnlocksNothing() throws Exception {
        VipActivity vip = openVipWithPrices();
        // The store sells one product at a time now: only that product's button gets a purchase flow.
        // {product, button}: each product with its own button, then one with another's button.
        int[][] pairs = {{0, 0}, {1, 1}, {2, 2}, {3, 3}, {0, 1}};
        for (int[] pair : pairs) {
            int product = pair[0];
            int button = pair[1];
            // Replacing the sold list leaves one product buyable: for the pair {0, 1} only
            // vip_for_3_days is sold, so the month button gets no purchase flow.
            sell(product);
            vip.findViewById(BUTTONS[button]).performClick();
            idle();
            // getNextStartedActivity removes what it returns, so each pair sees only its own
            // click.
            Intent started = shadowOf(vip).getNextStartedActivity();
            assertEquals("product " + product + " button " + button, product == button, started != null);
        }

        sell(1);
        vip.findViewById(R.id.btn_month).performClick();
        Intent flow = shadowOf(vip).getNextStartedActivity();
        // State 4 is expected to leave the report locked and the screen open.
        hold(4);
        Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup();
        idle();
        assertFalse(prefs.getBoolean("has_unlock_report", false));
        assertFalse(vip.isFinishing());

        vip.findViewById(R.id.iv_close).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void withoutProductsTheRetrySnackbarShowsAndRetryQueriesAgain() throws Exception {
        // Nothing is sold here, so the price query comes back empty.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        ServerRule.awaitMain(() -> vip.subsHelper.snackbar != null);
        assertTrue(vip.subsHelper.snackbar.isShownOrQueued());
        TextView action = vip.subsHelper.snackbar.getView().findViewById(R.id.snackbar_action);
        assertEquals("Retry", text(action));

        // Selling before Retry lets the repeated query find the prices.
        sell(0, 1, 2, 3);
        action.performClick();
        ServerRule.awaitMain(() -> text(vip.tvMoneyMonth).equals("4.99"));
    }

    @Test
    public void lockedScreenFillsItsNativeAdAndShowsTheInterstitialOnBackUnlockedLoadsNone() throws Exception {
        PalmReportVideoActivity palm = Robolectric.buildActivity(PalmReportVideoActivity.class).setup().get();
        idle();
        // InterstitialAd.loadAd posts its load to the main looper, so the ad is loaded only after
        // the idle above.
        assertTrue(palm.interstitialAd.isLoaded());
        palm.findViewById(R.id.iv_back).performClick();
        // Back shows the interstitial instead of finishing; onAdClosed is posted, so the screen
        // finishes only once idle runs it.
        assertFalse(palm.isFinishing());
        idle();
        assertTrue(palm.isFinishing());

        prefs.edit().putBoolean("has_unlock_report", true).commit();
        PalmReportVideoActivity unlocked = Robolectric.buildActivity(PalmReportVideoActivity.class).setup().get();
        idle();
        assertNull(unlocked.interstitialAd);
        unlocked.findViewById(R.id.iv_back).performClick();
        assertTrue(unlocked.isFinishing());
    }
}
