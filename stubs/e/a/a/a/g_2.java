// Stand-in for the Play Billing client (not served on Maven Central): sku-details timeout callback.
package e.a.a.a;

/** Run on the main looper when a sku-details query timed out. */
public class g_2 implements Runnable {
    private final A listener;

    public g_2(r client, A listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(w.m, null);
    }
}
