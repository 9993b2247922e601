// Stand-in for the Play Billing client (not served on Maven Central): the purchase-flow activity.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import e.a.a.a.r;
import e.a.a.a.x;

import java.util.ArrayList;

/**
 * Started with extras "result_receiver" and "BUY_INTENT". There is no store to show, so it reports
 * at once: code 0 with the purchases in r.TEST_PURCHASES, or code 1 (user canceled) when there are
 * none; then it finishes.
 */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (savedInstanceState == null && receiver != null) {
            if (r.TEST_PURCHASES.isEmpty()) {
                receiver.send(1, null);
            } else {
                ArrayList<String> jsons = new ArrayList<>();
                for (x purchase : r.TEST_PURCHASES) {
                    // Reports every held purchase, whatever sku the flow was for; the real flow
                    // returns only what the store's dialog produced.
                    jsons.add(purchase.c.toString());
                }
                Bundle data = new Bundle();
                data.putStringArrayList("INAPP_PURCHASE_DATA_LIST", jsons);
                receiver.send(0, data);
            }
        }
        finish();
    }
}
