// Stand-in for the Play Billing client (not served on Maven Central): subscription-update buy-intent task.
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Returns a buy intent bundle for the product in the flow params. */
public class l implements Callable<Bundle> {
    private final r client;
    private final t params;
    private final String sku;

    public l(r client, t params, String sku) {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(sku, params.a == null ? null : params.a.b.optString("type"));
    }
}
