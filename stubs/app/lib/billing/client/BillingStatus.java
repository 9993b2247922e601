// Stand-in for the Play Billing client's setup result (library not served on Maven Central).
package app.lib.billing.client;

/** Result of a connection attempt; responseCode 0 means connected. */
public class BillingStatus {
    public final int responseCode;

    public BillingStatus(int responseCode) {
        this.responseCode = responseCode;
    }
}
