/*
 * Static helpers shared across screens. Preference getters and setters all go through one private
 * file, so a key written by putInt is read back by getInt with the same key. Network helpers open
 * every connection through open(), which sends the URL through ApiClient.resolve and sets
 * timeouts; readAll then buffers whole bodies in memory. downloadFile writes into a ".part" file
 * beside the cache target and renames it only after a complete body. Time helpers work in the
 * device's default time zone.
 */
package common.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.receiver.AlarmPushReceiver;

import app.palm.horoscope.core.network.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shared helpers: the "sp_horoscope" preferences, assets, network, files, dates and bitmaps.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Every preference helper reads and writes this one private file, so keys share a single
     * namespace across the app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sp_horoscope", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background; an immediate get in the same process already
        // sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest instead of truncating: 3 dp at density 1.5
        // is 4.5 + 0.5 = 5.0, so 5 px; 16 dp at density 2.625 is 42.0 + 0.5, so 42 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The whole asset as UTF-8 text, or "" when it can't be read.
     */
    public static String readAsset(Context context, String name) {
        // try-with-resources closes the asset stream even when reading fails; a missing asset and
        // an unreadable one both give "".
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "readAsset " + name, e);
            return "";
        }
    }

    /**
     * A JSON object whose values are all of one type, keyed by its names.
     */
    public static <T> Map<String, T> fromJson(String json, Class<T> type) {
        // Builds the runtime type Map<String, type> so Gson can create values of the given class,
        // which a plain Map.class would lose.
        return new Gson().fromJson(json, TypeToken.getParameterized(Map.class, String.class, type).getType());
    }

    public static void populateNativeAd(Context context, FrameLayout container, UnifiedNativeAd nativeAd) {
        // Inflated with attachToRoot false, so the view is added only after the container's old
        // children are removed.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.layout_native_ad, container, false);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The headline, body and call-to-action views are registered before the ad is bound, so
        // the ad can track them.
        adView.setNativeAd(nativeAd);
        container.removeAllViews();
        container.addView(adView);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an activity, such as the application or a receiver, where
        // starting an activity without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The bitmap's JPEG bytes, which the caller Base64-encodes for the image API.
     */
    public static byte[] bitmapToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100 trades some detail for a smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Creates a new bitmap through the matrix; with filtering on, rotations that are not
        // multiples of 90 degrees are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Posts form data with the access token in the query and returns the answer's body.
     */
    public static String postRequest(String url, String accessToken, String params) throws IOException {
        // The token is appended as it stands without encoding, so it must already be safe to place
        // in a URL.
        HttpURLConnection connection = open(url + "?access_token=" + accessToken);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        // The request body must be written and its stream closed before the response is read;
        // reading first would send the request without the form data.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for error status codes, so callers see a
        // failure instead of an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Downloads into the cache file of that name. A failed download leaves an existing file as it
     * was.
     */
    public static boolean downloadFile(Context context, String url, String filename) {
        File target = getCacheFile(context, filename);
        // Writing to a side file means a download that stops partway never replaces a good cached
        // copy.
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = open(url);
            try {
                // Any status other than 200, including redirects that were not followed, counts as
                // failure and writes nothing.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    out.write(readAll(in));
                }
            } finally {
                connection.disconnect();
            }
            // The target changes only after the whole body is on disk; a false rename result is
            // reported as failure.
            return part.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, "downloadFile " + url, e);
            // Removes whatever part of the body was written, so the next attempt starts clean.
            part.delete();
            return false;
        }
    }

    public static File getCacheFile(Context context, String filename) {
        return new File(context.getCacheDir(), filename);
    }

    /**
     * Calendar days from the second time to the first, in the local time zone.
     */
    public static int compareDays(long first, long second) {
        TimeZone zone = TimeZone.getDefault();
        long day = 24L * 3600 * 1000;
        // Each instant is shifted to local time, then divided into whole days, and the day numbers
        // are subtracted, so only the calendar day matters. With offset 0, second at one day minus
        // 1 ms (day 0) and first at exactly one day (day 1) give 1, though they lie 1 ms apart.
        // The result is negative when first is the earlier day.
        return (int) ((first + zone.getOffset(first)) / day - (second + zone.getOffset(second)) / day);
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps digits and month names the same on every device.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * The broadcast that fires the daily reminder.
     */
    public static PendingIntent getAlarmPendingIntent(Context context) {
        Intent intent = new Intent(context, AlarmPushReceiver.class);
        intent.setAction("com.taldatec.palm.horoscope.ALARM_BROADCAST_ACTION");
        // A fixed request code and action make every call describe the same broadcast, so one
        // PendingIntent both schedules and cancels the alarm, and FLAG_UPDATE_CURRENT refreshes
        // its extras.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    private static HttpURLConnection open(String url) throws IOException {
        // Every URL goes through ApiClient.resolve before it is opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.resolve(url)).openConnection();
        // Both connecting and each read give up after 15 seconds with an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until end of stream; the whole body is held in memory, so large
        // downloads cost as much RAM as their size.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
