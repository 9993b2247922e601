// Stand-in for the Play Billing client's setup callback (library not served on Maven Central).
package app.lib.billing.client;

/** Told when a billing client has connected or lost its connection. */
public interface BillingSetupListener {
    void onSetupFinished(BillingStatus status);

    void onServiceDisconnected();
}
