// Stand-in for Google Mobile Ads (not served on Maven Central): no ad network; a plain ad whose texts come from the ad unit id.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Ad: " + adUnitId;
    }

    public String getBody() {
        return "Stand-in ad for " + adUnitId;
    }

    public String getCallToAction() {
        // Fixed here; the SDK returns the served ad's call to action.
        return "Open";
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
