// Stand-in for the Play Billing client (not served on Maven Central): BillingFlowParams.
package e.a.a.a;

/** What to buy: a = product, b = old sku (subscription update), c = account id, d = vr flow,
 *  e = proration mode, f = developer id. */
public class t {
    public z a;
    public String b;
    public String c;
    public boolean d;
    public int e;
    public String f;

    /** True when the flow carries any extra parameter. */
    public boolean a() {
        return d || c != null || e != 0 || f != null;
    }
}
