// Stand-in for the Play Billing client (not served on Maven Central): public BillingClient names.
package com.android.billingclient.api;

import android.content.Context;

import app.lib.billing.client.BillingSetupListener;

import e.a.a.a.d_2;
import e.a.a.a.y;

/** Public face of the client; every instance is an e.a.a.a.r. */
public abstract class BillingClient extends d_2 {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public final void startConnection(BillingSetupListener listener) {
        a(listener);
    }

    /** Ends the connection; the client is no longer ready. */
    public abstract void endConnection();

    public static final class Builder extends d_2.a_2 {
        Builder(Context context) {
            super(context);
        }

        public Builder enablePendingPurchases() {
            b();
            return this;
        }

        public Builder setListener(y listener) {
            a(listener);
            return this;
        }

        public BillingClient build() {
            return (BillingClient) a();
        }
    }
}
