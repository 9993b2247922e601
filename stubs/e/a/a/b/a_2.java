// Stand-in for the Play Billing client (not served on Maven Central): logging and bundle helpers.
package e.a.a.b;

import android.os.Bundle;
import android.util.Log;

import e.a.a.a.t;

import java.util.ArrayList;
import java.util.Collections;

public final class a_2 {
    private a_2() {
    }

    /** Warning log. */
    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Verbose log. */
    public static void b(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** Extra params for a buy intent. */
    public static Bundle a(t params, boolean apiV9, boolean pendingPurchases, String libraryVersion) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", libraryVersion);
        if (params.e != 0) {
            extras.putInt("prorationMode", params.e);
        }
        if (params.c != null) {
            extras.putString("accountId", params.c);
        }
        if (params.f != null) {
            extras.putString("developerId", params.f);
        }
        if (params.d) {
            extras.putBoolean("vr", true);
        }
        if (params.b != null) {
            extras.putStringArrayList("skusToReplace", new ArrayList<>(Collections.singletonList(params.b)));
        }
        if (apiV9 && pendingPurchases) {
            extras.putBoolean("enablePendingPurchases", true);
        }
        return extras;
    }

    /** The bundle's RESPONSE_CODE: 0 when absent, 6 (error) when there is no bundle. */
    public static int b(Bundle bundle, String tag) {
        if (bundle == null) {
            c(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    /** The bundle's DEBUG_MESSAGE, or "" when absent. */
    public static String a(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
