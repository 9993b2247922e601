// Stand-in for the Play Billing client (not served on Maven Central): purchases-updated listener.
package e.a.a.a;

import java.util.List;

/** Receives the outcome of a purchase flow; purchases may be null. */
public interface y {
    void a(v result, List<x> purchases);
}
