// Stand-in for the Play Billing client (not served on Maven Central): plain buy-intent task.
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Returns a buy intent bundle for sku of type. */
public class m implements Callable<Bundle> {
    private final r client;
    private final String sku;
    private final String type;

    public m(r client, String sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(sku, type);
    }
}
