// Stand-in for the Play Billing client (not served on Maven Central): sku-details query task.
package e.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

/** Looks up the listed skus of one type and hands them to the listener on the main looper. */
public class f_2 implements Callable<Void> {
    private final r client;
    private final String skuType;
    private final List<String> skus;
    private final A listener;

    public f_2(r client, String skuType, List<String> skus, A listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<z> found = client.products(skuType, skus);
        client.postToMain(() -> listener.a(w.k, found));
        return null;
    }
}
