// Stand-in for the Play Billing client (not served on Maven Central): SkuDetails.
package e.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/** A product offered by the store; b is its JSON (productId, type, price, ...). */
public class z {
    public final JSONObject b;

    public z(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    /** The sku (productId). */
    public String a() {
        return b.optString("productId");
    }

    /** The skuDetailsToken, or "" when there is none. */
    public String b() {
        return b.optString("skuDetailsToken");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + b;
    }
}
