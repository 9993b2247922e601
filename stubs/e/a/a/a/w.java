// Stand-in for the Play Billing client (not served on Maven Central): shared BillingResult constants.
package e.a.a.a;

/** Results the client reports without asking the store. */
public final class w {
    private w() {
    }

    public static final v k = new v(0, "");
    public static final v l = new v(-1, "Service connection is disconnected.");
    public static final v m = new v(-3, "Timeout communicating with service.");
    public static final v h = new v(6, "An internal error occurred.");
    public static final v e_4 = new v(5, "SKU type can't be empty.");
    public static final v i = new v(5, "SKU can't be null.");
    public static final v j = new v(5, "SKU type can't be null.");
    public static final v p = new v(5, "Invalid feature.");
    public static final v g = new v(-2, "Client does not support subscriptions.");
    public static final v n = new v(-2, "Client does not support subscriptions.");
    public static final v o = new v(-2, "Client does not support subscriptions update.");
    public static final v f = new v(-2, "Client does not support extra params.");
}
