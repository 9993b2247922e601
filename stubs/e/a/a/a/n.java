// Stand-in for the Play Billing client (not served on Maven Central): purchases query task.
package e.a.a.a;

import java.util.concurrent.Callable;

/** Returns the held purchases of one type. */
public class n implements Callable<x.a_2> {
    private final r client;
    private final String skuType;

    public n(r client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public x.a_2 call() {
        return new x.a_2(w.k, client.purchases(skuType));
    }
}
