/*
 * Global mutable switches, read whenever a feature checks them, so a gray value affects only
 * checks made after it is applied. Field names must match the gray keys exactly, because
 * applyGrayData finds the fields by reflection.
 */
package app.snackbar;

/**
 * Ad and layout switches. The defaults stand until the gray config (HoroscopeApp.applyGrayData)
 * sets a flag by its field name.
 */
public class AdConfig {
    // The feature tab's banner order: the first false flag picks one; all true keeps the layout's.
    public static boolean orderFlag1 = true;
    public static boolean orderFlag2 = true;
    public static boolean orderFlag3 = true;
    public static boolean orderFlag4 = true;
    public static boolean orderFlag5 = true;
    public static boolean adEnabled = true;
    public static boolean showNativeAd = true;
    public static boolean showInterstitialAd = true;
    /**
     * Unlike the other ad switches, this one is off until the gray config turns it on.
     */
    public static boolean showInterstitialBackupAd = false;
    public static boolean showCompatibilityAd = true;
    public static boolean showCharacteristicAd = true;
    public static boolean showDetailAd = true;
    public static boolean showLayoutR1 = true;
    public static boolean backOnNetworkFailCancel = false;
    public static boolean backOnScanFailCancel = false;
}
