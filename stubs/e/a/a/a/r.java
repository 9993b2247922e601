// Stand-in for the Play Billing client (not served on Maven Central): the client implementation, with an in-memory store.
package e.a.a.a;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivity;

import app.lib.billing.client.BillingSetupListener;
import app.lib.billing.client.BillingStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

/**
 * The only client implementation. There is no Play Store behind it: connecting always succeeds,
 * and the store sells and holds only what a test has put in TEST_PRODUCTS / TEST_PURCHASES.
 */
public class r extends BillingClient {
    private static final String TAG = "BillingClient";

    /** Test hook: products the store sells (sku queries and buy intents). Only tests fill it. */
    public static final List<z> TEST_PRODUCTS = new CopyOnWriteArrayList<>();
    /** Test hook: purchases the store holds (purchase queries and purchase flows). Only tests fill it. */
    public static final List<x> TEST_PURCHASES = new CopyOnWriteArrayList<>();

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    /** Library version sent with extra buy-intent params. */
    public String b = "stand-in";
    /** Holds the purchases listener. */
    public final c d;
    /** Child-directed / under-age-of-consent flags (unset). */
    public int f;
    public int g;
    /** Supports subscriptions. */
    public boolean j = true;
    /** Supports subscription updates, extra buy-intent params, buy-intent API 9. */
    public boolean k;
    public boolean l;
    public boolean n;
    /** Pending purchases are enabled (the builder requires it). */
    public boolean p = true;
    /** Receives the outcome of ProxyBillingActivity and hands it to the purchases listener. */
    public final ResultReceiver r;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    r(Context context, y listener) {
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.d = new c(listener);
        this.r = new ResultReceiver(mainHandler) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                v.a_2 result = v.a();
                result.a = code;
                result.b = data == null ? "" : data.getString("DEBUG_MESSAGE", "");
                d.a().a(result.a(), purchasesFrom(data));
            }
        };
    }

    /** Starts connecting: the listener hears code 0 on the main looper. */
    @Override
    public void a(BillingSetupListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onSetupFinished(new BillingStatus(0));
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    /** Whether the client is connected. */
    public boolean c() {
        return ready;
    }

    /** The result to report when a task could not be started. */
    public v b() {
        return ready ? w.h : w.l;
    }

    /** Reports a result (without purchases) to the purchases listener. */
    public void a(v result) {
        mainHandler.post(() -> d.a().a(result, null));
    }

    /**
     * Runs task on the background executor. If it is not done after timeoutMs, it is cancelled and
     * onTimeout (if any) runs on the main looper. Returns null when the task could not be started.
     */
    public Future<?> a(Callable<?> task, long timeoutMs, Runnable onTimeout) {
        Future<?> future;
        try {
            future = EXECUTOR.submit(task);
        } catch (RuntimeException e) {
            Log.w(TAG, "Async task could not be started: " + e);
            return null;
        }
        mainHandler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                Log.w(TAG, "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Products of this type whose sku is listed, in TEST_PRODUCTS order. */
    List<z> products(String type, List<String> skus) {
        List<z> found = new ArrayList<>();
        for (z product : TEST_PRODUCTS) {
            if (product.b.optString("type").equals(type) && skus.contains(product.a())) {
                found.add(product);
            }
        }
        return found;
    }

    /** Held purchases of this type; a purchase whose sku is not in TEST_PRODUCTS counts for every type. */
    List<x> purchases(String type) {
        List<x> found = new ArrayList<>();
        for (x purchase : TEST_PURCHASES) {
            z product = product(purchase.c.optString("productId"));
            if (product == null || product.b.optString("type").equals(type)) {
                found.add(purchase);
            }
        }
        return found;
    }

    /** A buy intent bundle: code 0 with a BUY_INTENT when the store sells sku as type, else code 4. */
    Bundle buyIntent(String sku, String type) {
        Bundle bundle = new Bundle();
        z product = product(sku);
        if (product == null || !product.b.optString("type").equals(type)) {
            bundle.putInt("RESPONSE_CODE", 4);
            bundle.putString("DEBUG_MESSAGE", "Item is not available for purchase.");
            return bundle;
        }
        Intent intent = new Intent(appContext, ProxyBillingActivity.class);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    private static z product(String sku) {
        for (z product : TEST_PRODUCTS) {
            if (product.a().equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private static List<x> purchasesFrom(Bundle data) {
        ArrayList<String> jsons = data == null ? null : data.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (jsons == null) {
            return null;
        }
        List<x> purchases = new ArrayList<>();
        for (String json : jsons) {
            try {
                purchases.add(new x(json));
            } catch (JSONException e) {
                Log.w(TAG, "Could not decode a purchase: " + e);
                return null;
            }
        }
        return purchases;
    }
}
