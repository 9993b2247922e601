// Stand-in for the Play Billing client (not served on Maven Central): BillingResult.
package e.a.a.a;

/** A response code (a) with a debug message (b). */
public class v {
    public final int a;
    public final String b;

    public v(int code, String message) {
        this.a = code;
        this.b = message;
    }

    public static a_2 a() {
        return new a_2();
    }

    /** Builder: set a (code) and b (message), then call a(). */
    public static class a_2 {
        public int a;
        public String b = "";

        public v a() {
            return new v(a, b);
        }
    }
}
