// Stand-in for the Play Billing client (not served on Maven Central): abstract client and its builder.
package e.a.a.a;

import android.content.Context;

import app.lib.billing.client.BillingSetupListener;

/** The billing client. Every client built here is an r. */
public abstract class d_2 {

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** Starts connecting; the listener hears the outcome on the main thread. */
    public abstract void a(BillingSetupListener listener);

    /** Builder: b() enables pending purchases, a(y) sets the purchases listener, a() builds. */
    public static class a_2 {
        private final Context context;
        private boolean pendingPurchases;
        private y listener;

        protected a_2(Context context) {
            this.context = context;
        }

        public a_2 b() {
            pendingPurchases = true;
            return this;
        }

        public a_2 a(y listener) {
            this.listener = listener;
            return this;
        }

        public d_2 a() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new r(context, listener);
        }
    }
}
