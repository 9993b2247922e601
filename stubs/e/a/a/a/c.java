// Stand-in for the Play Billing client (not served on Maven Central): holder of the purchases listener.
package e.a.a.a;

/** Holds the listener that purchase results are delivered to. */
public class c {
    private final y listener;

    public c(y listener) {
        this.listener = listener;
    }

    public y a() {
        return listener;
    }
}
