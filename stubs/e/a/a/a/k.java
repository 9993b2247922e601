// Stand-in for the Play Billing client (not served on Maven Central): buy-intent task with extra params.
package e.a.a.a;

import android.os.Bundle;

/** Returns a buy intent bundle; the API version and extras do not change the stand-in's answer. */
public class k extends m {
    public k(r client, int apiVersion, String sku, String type, Bundle extras) {
        super(client, sku, type);
    }
}
