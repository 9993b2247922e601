// Stand-in for the Play Billing client (not served on Maven Central): buy-intent task with extra params.
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Returns a buy intent bundle; the API version and extras do not change the stand-in's answer. */
public class k implements Callable<Bundle> {
    private final r client;
    private final String sku;
    private final String type;

    public k(r client, int apiVersion, String sku, String type, Bundle extras) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(sku, type);
    }
}
