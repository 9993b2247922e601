// Stand-in for the Play Billing client (not served on Maven Central): sku-details listener.
package e.a.a.a;

import java.util.List;

/** Receives the answer to a sku-details query; the list may be null. */
public interface A {
    void a(v result, List<z> skuDetails);
}
