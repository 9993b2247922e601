/*
 * Shows a subscription purchase screen. onCreate binds the views, shows one of two layouts
 * according to AdConfig and builds a billing client with this activity passed to its builder. The
 * price labels are filled only after querySkuDetails has stored the four product entries in the
 * shared skuDetailsList and handed them to setTextContent. A button click runs launchPurchaseFlow,
 * which reads that list by fixed slot, checks the client and the request in order, waits up to
 * five seconds for a buy bundle and starts ProxyBillingActivity. Results that reach a() record the
 * unlock, broadcast it locally and close the screen, while the static isSubscribed makes a
 * blocking check of the first returned subscription without an instance.
 */
package com.taldatec.palm.horoscope.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.taldatec.palm.horoscope.R;

import app.palm.horoscope.core.analytics.Analytics;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.VipBillingListener;
import app.snackbar.AdConfig;
import app.snackbar.SnackbarHelper;

import e.a.a.a.A;
import e.a.a.a.d_2;
import e.a.a.a.f_2;
import e.a.a.a.g_2;
import e.a.a.a.k;
import e.a.a.a.l;
import e.a.a.a.m;
import e.a.a.a.n;
import e.a.a.a.r;
import e.a.a.a.t;
import e.a.a.a.v;
import e.a.a.a.w;
import e.a.a.a.x;
import e.a.a.a.y;
import e.a.a.a.z;
import e.a.a.b.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class VipActivity extends BroadcastActivity implements y {

    @BindView(R.id.tv_money_free)
    public TextView tvMoneyFree;
    @BindView(R.id.tv_money_month)
    public TextView tvMoneyMonth;
    @BindView(R.id.tv_money_quarter)
    public TextView tvMoneyQuarter;
    @BindView(R.id.tv_money_year)
    public TextView tvMoneyYear;
    @BindView(R.id.tv_discount_year)
    public TextView tvDiscountYear;
    @BindView(R.id.ry_layout)
    public LinearLayout ryLayout;
    @BindView(R.id.vip_scrollView)
    public ScrollView vipScrollView;
    @BindView(R.id.layout_r1)
    public RelativeLayout layoutR1;
    @BindView(R.id.layout_r4)
    public RelativeLayout layoutR4;
    /**
     * Price labels in slot order 0 to 3 (free, month, quarter, year), matching the slots of
     * skuDetailsList; the array is null until onCreate has bound the views.
     */
    public TextView[] moneyTexts;
    public d_2 billingClient;
    /**
     * Product entries by slot: 0 for vip_for_3_days, 1 month, 2 quarter, 3 year, written by
     * querySkuDetails and read by launchPurchaseFlow and setTextContent. The 4 is only an initial
     * capacity, so the list starts empty and launchPurchaseFlow returns at once until a query has
     * filled it.
     */
    public List<z> skuDetailsList = new ArrayList<>(4);
    /**
     * Shown when a product query yields no entries; querySkuDetails then sets its actionCallback
     * to repeat the query.
     */
    public SnackbarHelper subsHelper = new SnackbarHelper();

    @Override
    public void a(v result, List<x> purchases) {
        // The screen closes only when result.a is 0 and at least one purchase is not in raw state
        // 4; the flag is stored before the broadcast and finish(), so the unlock stays recorded
        // even if nothing receives the broadcast.
        if (result.a == 0 && hasCompletedPurchase(purchases)) {
            AppUtils.putBoolean(this, "has_unlock_report", true);
            Intent intent = new Intent("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        Analytics.getInstance().logEvent("vip_page_show");
        ButterKnife.bind(this);
        // Built after ButterKnife.bind because the fields are null before it; the array order sets
        // the slot index that setTextContent writes to.
        moneyTexts = new TextView[]{tvMoneyFree, tvMoneyMonth, tvMoneyQuarter, tvMoneyYear};
        // Exactly one of the two alternative layouts is visible at a time.
        if (AdConfig.showLayoutR1) {
            layoutR1.setVisibility(View.VISIBLE);
            layoutR4.setVisibility(View.GONE);
        } else {
            layoutR4.setVisibility(View.VISIBLE);
            layoutR1.setVisibility(View.GONE);
        }
        // consumeTouch returns true for every event, so the scroll view's own touch handling never
        // runs and the user cannot drag-scroll it.
        vipScrollView.setOnTouchListener(VipActivity::consumeTouch);
        //初始化
        d_2.a_2 billingClient = d_2.a(this);
        billingClient.b();
        billingClient.a(this);
        this.billingClient = billingClient.a();
        // With no client, setup stops here: no listener is attached and billingClient stays null.
        if (this.billingClient == null) {

            Log.w("VipActivity", "initBilling: 123");
            return;
        }
        this.billingClient.a(new VipBillingListener(this));
    }
    /**
     * Millisecond timestamps recorded only when Build.BRAND is exactly Xiaomi (case-sensitive);
     * both start at 0.
     */
    public long pauseTime = 0;
    public long resumeTime = 0;
    @Override
    public void onPause() {
        if (Build.BRAND.equals("Xiaomi")) {
            pauseTime = System.currentTimeMillis();
        }
        super.onPause();
    }
    /**
     * Set true by the month, quarter and year buttons but not the three-day one, and cleared in
     * onResume on Xiaomi devices when the pause lasted under 500 ms.
     */
    public boolean isPurchased =false;

    @Override
    public void onResume() {
        if (Build.BRAND.equals("Xiaomi")) { // xiaomi
            resumeTime = System.currentTimeMillis();
            if (!isPurchased) {
                super.onResume();
            }

            // For example, paused at 10000 and resumed at 10300 gives a gap of 300, so the toast
            // shows and isPurchased is cleared; a gap of 500 or more leaves both alone.
            if (resumeTime - pauseTime < 500){ // resumed right after pausing
                Toast.makeText(this, "Please authorize the Google Store to serve permissions in the background ", Toast.LENGTH_SHORT)
                        .show();
                isPurchased = false;
            }

        }
        super.onResume();

    }
    @OnClick({  R.id.btn_month, R.id.btn_quarter, R.id.btn_year, R.id.iv_close,R.id.btn_for3})
    public void onViewClicked(View view) {
        // Each purchase button passes a key that launchPurchaseFlow maps to a slot of
        // skuDetailsList; close finishes without any billing call.
        switch (view.getId()) {
            case R.id.btn_for3:
                launchPurchaseFlow("SUB_3DAY");
                break;
            case R.id.btn_month:
                launchPurchaseFlow("SUB_MONTH");
                isPurchased = true;
                break;
            case R.id.btn_quarter:
                launchPurchaseFlow("SUB_QUARTER");
                isPurchased = true;
                break;
            case R.id.btn_year:
                launchPurchaseFlow("SUB_YEAR");
                isPurchased = true;
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requests four product IDs of the given type and, when the answer is non-empty, files each
     * into its slot before updating the labels. Failures before the request (c() false, an empty
     * type, or a null future from scheduling) call the same callback with a null list, which takes
     * the empty path and shows the retry snackbar.
     */
    public void querySkuDetails(String skuType) {
        List<String> skuList = new ArrayList<>();
        skuList.add("vip_for_month");
        skuList.add("vip_for_quarter");
        skuList.add("vip_for_year");
        skuList.add("vip_for_3_days");

        String skuTypes = skuType;
        ArrayList<String> moreItemSkus = new ArrayList<>(skuList);
        A onSuccess = (result, skuDetailsList) -> {
            if (CollectionUtils.isEmpty(skuDetailsList)) {
                subsHelper.show(null, ryLayout, null, null);
                // The retry always asks for type subs, whatever type the failed call used.
                subsHelper.actionCallback = view -> querySkuDetails("subs");
                return;
            }

            //deal details

            int index;
            for (z details : skuDetailsList) {
                Log.d("VipActivity", "initSub: " + details.a());
                String sku = details.a();
                // IDs outside the four known ones keep -1 and are skipped.
                index = -1;
                switch (sku) {
                    case "vip_for_year":
                        index = 3;
                        break;
                    case "vip_for_month":
                        index = 1;
                        break;
                    case "vip_for_quarter":
                        index = 2;
                        break;
                    case "vip_for_3_days":
                        index = 0;
                        break;
                }
                // List.add(index, e) needs index to be at most the current size and shifts later
                // entries, so each slot is right only when entries arrive in slot order: 3-day,
                // month, quarter, year.
                if (index == 0) {
                    this.skuDetailsList.add(0, details);
                } else if (index == 1) {
                    this.skuDetailsList.add(1, details);
                } else if (index == 2) {
                    this.skuDetailsList.add(2, details);
                } else if (index == 3) {
                    this.skuDetailsList.add(3, details);
                }
            }
            Log.d("VipActivity", "initSub: " + this.skuDetailsList);

            setTextContent(this.skuDetailsList);
        };

        // Checks run in the same order as in launchPurchaseFlow: c() must be true, then the type
        // must be non-empty, then the request is scheduled with a 30000 ms limit and a g_2 as its
        // second task.
        r impl = (r) billingClient;
        if (!impl.c()) {
            onSuccess.a(w.l, null);
        } else if (TextUtils.isEmpty(skuTypes)) {
            a_2.c("BillingClient", "Please fix the input params. SKU type can't be empty.");
            onSuccess.a(w.e_4, null);
        } else if (impl.a(new f_2(impl, skuTypes, moreItemSkus, onSuccess), 30000L, new g_2(impl, onSuccess)) == null) {
            onSuccess.a(impl.b(), null);
        }
    }

    /**
     * Blocks the calling thread for up to 5000 ms waiting for the subs query. A timeout or
     * cancellation, and any other exception, each build a result with a null list, which makes the
     * method return false.
     */
    public static boolean isSubscribed(d_2 billingClient) {
        boolean isSubscribed = false;
        r impl = (r) billingClient;
        x.a_2 result;
        if (!impl.c()) {
            result = new x.a_2(w.l, null);
        } else if (TextUtils.isEmpty("subs")) {
            a_2.c("BillingClient", "Please provide a valid SKU type.");
            result = new x.a_2(w.e_4, null);
        } else {
            Future future = impl.a(new n(impl, "subs"), 5000L, null);
            try {
                result = (x.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                result = new x.a_2(w.m, null);
            } catch (Exception e) {
                result = new x.a_2(w.h, null);
            }
        }
        List<x> purchasesList = result.a;
        if (!CollectionUtils.isEmpty(purchasesList)) {
            // Only the first purchase is inspected; any raw state other than 4, including a
            // missing key that reads as 1, counts as subscribed.
            x purchase = purchasesList.get(0);
            // a raw state of 4 marks a pending purchase
            final int PurchaseState = purchase.c.optInt("purchaseState", 1);
            if (PurchaseState != 4) {
                isSubscribed = true;
            } else {
                isSubscribed = false;
            }
        } else {
            isSubscribed = false;
        }
        return isSubscribed;
    }

    public static void startVipActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VipActivity.class));
    }

    private static boolean hasCompletedPurchase(List<x> purchases) {
        // Null and empty lists give false.
        if (CollectionUtils.isEmpty(purchases)) {
            return false;
        }
        // Returns true at the first non-null purchase with a non-null c whose raw state is not 4;
        // a missing key defaults to 1 and so counts.
        for (x purchase : purchases) {
            // a raw state of 4 marks a pending purchase
            if (purchase != null && purchase.c != null
                    && purchase.c.optInt("purchaseState", 1) != 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns silently while skuDetailsList is empty. It then needs c() to be true, and uses w.k
     * when impl.j is set and w.g otherwise; any result whose code is not 0 shows a toast and stops
     * before a product is chosen.
     */
    public final void launchPurchaseFlow(String whichSubs) {
        if (CollectionUtils.isEmpty(skuDetailsList)) {
            return;
        }

        r impl = (r) billingClient;
        v subExpBillingResult;
        if (!impl.c()) {
            subExpBillingResult = w.l;
        } else {
            String feature = "subscriptions";
            switch (feature) {
                case "subscriptions":
                    subExpBillingResult = impl.j ? w.k : w.g;
                    break;
                default:
                    a_2.c("BillingClient", "Unsupported feature: " + feature);
                    subExpBillingResult = w.p;
                    break;
            }
        }
        if (subExpBillingResult.a != 0) {
            Toast.makeText(this, getString(R.string.no_ads_buy_fail_no_google_play), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Slots must match querySkuDetails (0 three-day, 1 month, 2 quarter, 3 year), and get()
        // needs the list to hold at least slot plus one entries.
        z details = null;
        switch (whichSubs) {
            case "SUB_MONTH":
                Analytics.getInstance().logEvent("vip_page_month_click");
                details = skuDetailsList.get(1);
                break;
            case "SUB_QUARTER":
                Analytics.getInstance().logEvent("vip_page_quarter_click");
                details = skuDetailsList.get(2);
                break;
            case "SUB_YEAR":
                Analytics.getInstance().logEvent("vip_page_year_click");
                details = skuDetailsList.get(3);
                break;
            case "SUB_3DAY":
                Analytics.getInstance().logEvent("vip_page_three_days_click");
                details = skuDetailsList.get(0);
                break;
            default:
                break;
        }
        if (details == null) {
            return;
        }
        // Only the product entry is set. With d false, c and f null and e 0, the extra-parameter
        // flag below is false and isSubscritionUpdate is false, so only a reward token can trigger
        // the unsupported-extras failure.
        t buyParams = new t();
        buyParams.a = details;
        buyParams.b = null;
        buyParams.c = null;
        buyParams.d = false;
        buyParams.e = 0;
        buyParams.f = null;
        //这一步会弹出
        v billingResult;
        r billingClient = ((r) this.billingClient);
        // Each failed check hands its result to billingClient.a and returns, so no purchase screen
        // opens.
        if (!billingClient.c()) {
            billingResult = w.l;
            billingClient.a(billingResult);
            return;
        }
        z details2 = buyParams.a;
        // type and sku come from the entry's JSON and a(); hasRewardToken is true only when that
        // JSON has a rewardToken key.
        String type =details2 == null ? null : details2.b.optString("type");
        details2 = buyParams.a;
        String sku =details2 == null ? null : details2.a();
        details2 = buyParams.a;
        boolean hasRewardToken = details2 != null && details2.b.has("rewardToken");
        if (sku == null) {
            a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
            billingResult = w.i;
            billingClient.a(billingResult);
            return;
        }

        if (type == null) {
            a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
            billingResult = w.j;
            billingClient.a(billingResult);
            return;
        }

        if (type.equals("subs") && !billingClient.j) {
            a_2.c("BillingClient", "Current client doesn't support subscriptions.");
            billingResult = w.n;
            billingClient.a(billingResult);
            return;
        }

        boolean isSubscritionUpdate = buyParams.b != null;
        if (isSubscritionUpdate && !billingClient.k) {
            a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
            billingResult = w.o;
            billingClient.a(billingResult);
            return;
        }

        boolean result =
                buyParams.d
                        || buyParams.c != null
                        || buyParams.f != null
                        || buyParams.e != 0;
        if (result && !billingClient.l) {
            a_2.c(
                    "BillingClient", "Current client doesn't support extra params for buy intent.");
            billingResult = w.f;
            billingClient.a(billingResult);
            return;
        }

        if (hasRewardToken && !billingClient.l) {
            a_2.c(
                    "BillingClient", "Current client doesn't support extra params for buy intent.");
            billingResult = w.f;
            billingClient.a(billingResult);
            return;
        }

        String tag = "BillingClient";
        StringBuilder str = new StringBuilder();
        str.append("Constructing buy intent for ");
        str.append(sku);
        str.append(", item type: ");
        str.append(type);
        a_2.b(tag, str.toString());

        Future queryFuture;
        Bundle buyIntentBundle;
        // Three request shapes, each given 5000 ms: with l set, an extras bundle and an API
        // version; otherwise an update request when b is set, which the defaults above never
        // select; otherwise a plain sku and type request.
        if (billingClient.l) {
            Bundle extrasBundle =
                    a_2.a(
                            buyParams,
                            billingClient.n,
                            billingClient.p,
                            billingClient.b);
            // details2 is non-null here, because a null entry would have left sku null and
            // returned earlier.
            if (!details2.b().isEmpty()) {
                extrasBundle.putString(
                        "skuDetailsToken", details2.b());
            }
            if (hasRewardToken) {
                extrasBundle.putString(
                        "rewardToken",
                        details2.b.optString("rewardToken"));
                if (billingClient.f != 0) {
                    extrasBundle.putInt("childDirected", billingClient.f);
                }
                if (billingClient.g != 0) {
                    extrasBundle.putInt(
                            "underAgeOfConsent", billingClient.g);
                }
            }

            // 9 when n is set, else 7 when buyParams.a() is true, else 6; for example n false and
            // a() false gives 6.
            final int apiVersion;
            if (billingClient.n) {
                apiVersion = 9;
            } else if (buyParams.a()) {
                apiVersion = 7;
            } else {
                apiVersion = 6;
            }
            queryFuture =
                    billingClient.a(new k(
                                    billingClient,
                                    apiVersion,
                                    sku,
                                    type,
                                    extrasBundle),
                            5000L, null);
        } else if (isSubscritionUpdate) {
            queryFuture =
                    billingClient.a(
                            new l(
                                    billingClient,
                                    buyParams,
                                    sku),
                            5000L, null);
        } else {
            queryFuture =
                    billingClient.a(
                            new m(billingClient, sku, type), 5000L, null);
        }
        try {
            // Waits up to 5000 ms. A non-zero code builds a result with that code and message and
            // reports it through billingClient.d.a().a with a null purchase list, without opening
            // anything.
            buyIntentBundle = (Bundle) queryFuture.get(5000L, TimeUnit.MILLISECONDS);

            int responseCode = a_2.b(buyIntentBundle, "BillingClient");
            String str1 = a_2.a(buyIntentBundle, "BillingClient");
            if (responseCode != 0) {
                StringBuilder str2 = new StringBuilder();
                str2.append("Unable to buy item, Error response code: ");
                str2.append(responseCode);
                a_2.c("BillingClient", str2.toString());
                v.a_2 buildResult =
                        v.a();
                buildResult.a = responseCode;
                buildResult.b =str1;
                billingResult = buildResult.a();
                billingClient.d
                        .a()
                        .a(billingResult, null);
                return;
            }

            // The buy PendingIntent and the client's r field travel as extras to
            // ProxyBillingActivity, which is started from this activity.
            Intent intent = new Intent(this, ProxyBillingActivity.class);
            intent.putExtra("result_receiver", billingClient.r);
            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
            startActivity(intent);
            billingResult = w.k;
        return;
        } catch (TimeoutException | CancellationException e) {
            StringBuilder message = new StringBuilder();
            message.append("Time out while launching billing flow: ; for sku: ");
            message.append(sku);
            message.append("; try to reconnect");
            a_2.c("BillingClient", message.toString());
            billingResult = w.m;
            billingClient.a(billingResult);
        }catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("Exception while launching billing flow: ; for sku: ");
            message.append(sku);
            message.append("; try to reconnect");
            a_2.c("BillingClient", message.toString());
            billingResult = w.l;
            billingClient.a(billingResult);
        }
    }

    public static void startVipActivityFromFragment(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getContext(), VipActivity.class));
    }

    /**
     * Serves as the scroll view's touch listener; the view argument and the event are ignored.
     */
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Any parse or index exception is caught and printed, leaving the labels as they were.
     */
    private void setTextContent(List<z> detailsList) {
        try {
            Log.d("VipActivity", "setTextContent: " + detailsList);
            List<String> symbolList = new ArrayList<>();
            List<String> moneyList = new ArrayList<>();
            List<Float> moneyFloat = new ArrayList<>();

            for (z details : detailsList) {
                String priceStr = details.b.optString("price");
                // split takes a regex, so the dollar sign sits in a character class. "US$29.99"
                // yields the prefix "US" and the amount "29.99". A price without a dollar sign
                // yields one piece and is skipped, which moves later entries down a slot.
                String[] money = priceStr.split("[$]");
                if (money.length > 1) {
                    symbolList.add(money[0]);
                    moneyList.add(money[1]);
                }
            }
            for (int i = 0; i < moneyList.size(); i++) {
                if (moneyList.get(i).contains(",")) {
                    // Commas are treated as grouping marks, so "1,299.00" becomes 1299.0; any
                    // other non-numeric text makes Float.valueOf throw into the catch.
                    moneyFloat.add(i, Float.valueOf(moneyList.get(i).replace(",", "")));
                } else {
                    moneyFloat.add(i, Float.valueOf(moneyList.get(i)));
                }
            }

            if (symbolList.size() > 2 && moneyList.size() > 2) {
                // Slot 0 always shows the prefix with 0.00, slot 1 shows the month price, slot 2
                // the quarter price over 3 and slot 3 the year price over 12; for example a
                // quarter price of 29.99 shows US10.00. String.format uses the default locale, so
                // the decimal mark can differ.
                moneyTexts[0].setText(symbolList.get(0) + "0" + ".00");
                moneyTexts[1].setText(symbolList.get(1) + String.format("%.2f", moneyFloat.get(1) / 1));
                moneyTexts[2].setText(symbolList.get(2) + String.format("%.2f", moneyFloat.get(2) / 3));
                moneyTexts[3].setText(symbolList.get(3) + String.format("%.2f", moneyFloat.get(3) / 12));

                // Uses the last parsed amount, the year price when all four parsed: 59.99 times
                // 1.5 is 89.985, over 12 is about 7.499, shown as US7.50/Month with the month
                // entry's prefix.
                float v = Float.valueOf(moneyList.get(moneyList.size() - 1)) * 1.5f;
                String reduceMoney = String.format("%.2f", v / 12);
                tvDiscountYear.setText(symbolList.get(1) + reduceMoney + "/Month");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
