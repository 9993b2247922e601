// Stand-in for Google Mobile Ads (not served on Maven Central): no ad network; ad events for subclasses to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
