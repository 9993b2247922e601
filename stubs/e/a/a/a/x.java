// Stand-in for the Play Billing client (not served on Maven Central): Purchase.
package e.a.a.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase; c is its JSON (productId, purchaseState, purchaseToken, ...). */
public class x {
    public final JSONObject c;

    public x(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** PurchasesResult: a = the purchases (may be null), b = the result. */
    public static class a_2 {
        public final List<x> a;
        public final v b;

        public a_2(v result, List<x> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
