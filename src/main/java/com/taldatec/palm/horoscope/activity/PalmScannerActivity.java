/*
 * Captures a palm photo through the shared camera helper and sends it in the background to a
 * remote image classifier. If any result item is named "Five", it opens the palm report video
 * screen; otherwise it shows a scan-fail dialog. Control runs from a confirm tap to takePicture,
 * then onCaptured, classifyBitmap and ClassifyTask, whose onPostExecute decides the outcome.
 * Separate listener classes reach the activity's state (the cancelled flag, the captured bitmap,
 * the dialogs) through the static helpers. When the report is not unlocked, onCreate also loads an
 * interstitial ad for leaving the screen and a native ad shown while analysis runs.
 */
package com.taldatec.palm.horoscope.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.util.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.PalmScanResult;

import app.palm.horoscope.core.analytics.Analytics;
import app.camera.CameraHelper;
import app.dialog.ErrorDialog;
import app.dialog.PalmGuideDialog;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.PalmScannerAdListener;
import app.horoscope.listener.PalmScannerNativeAdListener;
import app.horoscope.listener.ScannerGuideListener;
import app.horoscope.listener.ScannerCancelNetworkListener;
import app.horoscope.listener.ScannerCancelScanListener;
import app.horoscope.listener.ScannerRetryNetworkListener;
import app.horoscope.listener.ScannerRetryScanListener;
import app.horoscope.listener.ScannerWindowAlphaUpdater;
import app.snackbar.AdConfig;
import app.palm.horoscope.core.common.Base64Encoder;

import java.net.URLEncoder;
import java.util.List;

public class PalmScannerActivity extends BroadcastActivity implements View.OnClickListener, CameraHelper.BitmapCallback {

    private static final String TAG = "PalmScannerActivity";
    public InterstitialAd returnHomeAd;
    public Bitmap palmBitmap;
    public ImageView imageView, scanLineView, confirmView, guideReminderView;
    public TextView analysisTitleView;
    public TextView analysisReminderView, scannerReminderView;
    /**
     * When true, ClassifyTask skips the network call, waits 3 s and reports success; listener
     * classes set it through setCancelled.
     */
    public boolean cancelled = false;
    public ObjectAnimator scanLineAnimator;
    public ClassifyTask classifyTask;
    public ErrorDialog networkFailDialog, scanFailDialog;
    public PalmGuideDialog photoGuideDialog;
    public static void launch(Context context) {
        Intent intent = new Intent(context, PalmScannerActivity.class);
        context.startActivity(intent);
    }
    /**
     * Read once in onCreate from the "has_unlock_report" preference. When true, no ads are loaded
     * and back works normally.
     */
    public boolean reportUnlocked = false;
    public FrameLayout nativeAdContainer;
    public UnifiedNativeAd nativeAd;

    // Static helpers used by the dialog and ad listener classes.
    public static Bitmap getPalmBitmap(PalmScannerActivity activity) {
        return activity.palmBitmap;
    }

    public static ImageView getConfirmView(PalmScannerActivity activity) {
        return activity.confirmView;
    }

    public static boolean isCancelled(PalmScannerActivity activity) {
        return activity.cancelled;
    }

    public static void checkCameraPermission(PalmScannerActivity activity) {
        activity.checkCameraPermission();
    }

    public static ErrorDialog getScanFailDialog(PalmScannerActivity activity) {
        return activity.scanFailDialog;
    }

    public static void classifyBitmap(PalmScannerActivity activity, Bitmap bitmap) {
        activity.classifyBitmap(bitmap);
    }

    /**
     * Returns the value it was given, so a caller can set the flag and test it in one expression.
     */
    public static boolean setCancelled(PalmScannerActivity activity, boolean cancelled) {
        activity.cancelled = cancelled;
        return cancelled;
    }

    public static void setResultViewsVisible(PalmScannerActivity activity, boolean isCapturing) {
        activity.setResultViewsVisible(isCapturing);
    }

    public static boolean containsFiveClass(PalmScannerActivity activity, List list) {
        return activity.containsFiveClass(list);
    }

    @Override
    public void onBackPressed() {
        // Once the report is unlocked, back always behaves normally and no interstitial is
        // considered.
        if (reportUnlocked) {
            super.onBackPressed();
            return;
        }
        // A loaded interstitial replaces the back action; if it is null or still loading, back
        // proceeds at once.
        if (returnHomeAd != null && returnHomeAd.isLoaded()) {
            returnHomeAd.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_confirm:
                // Sets the window to half opacity, then gives the same attributes object to an
                // updater driven from 0 to 1 over 200 ms.
                final WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.alpha = 0.5f;
                getWindow().setAttributes(attr);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1);
                valueAnimator.setDuration(200);
                valueAnimator.addUpdateListener(new ScannerWindowAlphaUpdater(this ,attr));
                valueAnimator.start();
                // Disabling the button keeps repeated taps from starting another capture while one
                // is pending; it is enabled again when no picture can be taken yet.
                view.setEnabled(false);
                CameraHelper cameraHelper = CameraHelper.getInstance();
                // The helper calls back into onCaptured once the picture is decoded, so this
                // activity must register before takePicture.
                cameraHelper.bitmapCallback = this;
                Camera camera = cameraHelper.camera;
                // Without a running preview or an open camera no picture can be taken, so the
                // button is re-enabled for another try.
                if (cameraHelper.previewStarted && camera != null) {
                    camera.takePicture(cameraHelper.shutterCallback, null, cameraHelper.pictureCallback);
                } else {
                    view.setEnabled(true);
                }
                Analytics.getInstance().logEvent("photo_take_button_click");
                break;
            case R.id.iv_guide_reminder:
                Analytics.getInstance().logEvent("photo_take_guide_button_click");
                if (photoGuideDialog != null) {
                    photoGuideDialog.showDialog(getSupportFragmentManager());
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_scanner);
        Analytics.getInstance().logEvent("photo_take_page_show");
        // Read before any ad setup, because both ad blocks below depend on it.
        reportUnlocked = getSharedPreferences("sp_horoscope", MODE_PRIVATE).getBoolean("has_unlock_report", false);
        imageView = findViewById(R.id.iv_image);
        scanLineView = findViewById(R.id.iv_scan_line);
        analysisTitleView = findViewById(R.id.tv_analysis_title);
        analysisReminderView = findViewById(R.id.tv_analysis_reminder);
        scannerReminderView = findViewById(R.id.tv_scanner_reminder);
        confirmView = findViewById(R.id.iv_confirm);
        guideReminderView = findViewById(R.id.iv_guide_reminder);
        nativeAdContainer = findViewById(R.id.layout_native_ad_container);
        confirmView.setOnClickListener(this);
        guideReminderView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        View scannerLayout = findViewById(R.id.layout_scanner);
        ViewGroup.LayoutParams layoutParams = scannerLayout.getLayoutParams();
        // Makes the scanner area square, screen width minus 24 dp. For example, 1080 px at density
        // 3 gives 1080 − 72 = 1008 px on each side.
        layoutParams.width = layoutParams.height = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this,24);
        if (cancelled) {
            cancelled = false;
        }
        photoGuideDialog = new PalmGuideDialog();
        photoGuideDialog.listener = new ScannerGuideListener(this);
        SharedPreferences sharedPreferences = getSharedPreferences("sp_horoscope", MODE_PRIVATE);
        // On the first scan the guide dialog is shown, the flag is cleared and the permission
        // check is not made here. On later scans the camera permission is checked at once.
        if (sharedPreferences.getBoolean("first_palm_scan", true)) {
            Analytics.getInstance().logEvent("photo_guide_page_show");
            photoGuideDialog.showDialog(getSupportFragmentManager());
            AppUtils.putBoolean(this,"first_palm_scan", false);
        } else {
            checkCameraPermission();
        }
        // The argument picks the dialog variant: 0 for the network-failure dialog, 1 for the
        // scan-failure dialog below.
        networkFailDialog = ErrorDialog.newInstance(0);
        networkFailDialog.setRetryListener(new ScannerRetryNetworkListener(this));
        networkFailDialog.setCancelListener(new ScannerCancelNetworkListener(this));
        scanFailDialog = ErrorDialog.newInstance(1);
        scanFailDialog.setRetryListener(new ScannerRetryScanListener(this));
        scanFailDialog.setCancelListener(new ScannerCancelScanListener(this));

        // The interstitial is loaded if either of the two interstitial switches in AdConfig is on.
        if (!reportUnlocked && (AdConfig.showInterstitialAd || AdConfig.showInterstitialBackupAd)) {
            returnHomeAd = new InterstitialAd(this);
            returnHomeAd.setAdUnitId(getString(R.string.palm_scan_return_home_page));
            returnHomeAd.setAdListener(new PalmScannerAdListener(this));
            returnHomeAd.loadAd(new AdRequest.Builder().build());
        }

        if (!reportUnlocked && AdConfig.showNativeAd) {
            try {
                String reportAdUnitId = getString(R.string.palm_scan_report_page_bottom);
                AdLoader.Builder builder = new AdLoader.Builder(this, reportAdUnitId);
                builder.forUnifiedNativeAd(unifiedNativeAd -> {
                    // A newly loaded native ad replaces and destroys the previous one. The
                    // container stays hidden until setResultViewsVisible(false) reveals it during
                    // analysis.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    AppUtils.populateNativeAd(this,nativeAdContainer, unifiedNativeAd);
                    nativeAdContainer.setVisibility(View.GONE);
                });
                AdLoader adLoader = builder.withAdListener(new PalmScannerNativeAdListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption wakes any sleep in doInBackground. A cancelled AsyncTask
        // calls onCancelled rather than onPostExecute, so no dialog or new screen follows
        // teardown.
        if (classifyTask != null) {
            classifyTask.cancel(true);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    public final void checkCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            addCameraView();
        } else {
            // Request code 1 is not checked in onRequestPermissionsResult; only the first grant
            // result is examined.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                          @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (the request was interrupted) is treated as a denial: a toast is
        // shown and the screen closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addCameraView();
        } else {
            Toast.makeText(this, R.string.scanner_can_t_work_without_camera_authorization, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final void addCameraView() {
        FrameLayout frameLayout = findViewById(R.id.texture_view_container);
        // Both the permission callback and checkCameraPermission can reach this. The child-count
        // guard keeps the camera view from being inflated twice.
        if (frameLayout.getChildCount() > 0) {
            return;
        }
        View.inflate(this, R.layout.layout_camera_texture_view, frameLayout);
    }

    public final void classifyBitmap(Bitmap bitmap) {
        // With no network the task is not started. The network dialog is shown, or nothing happens
        // if the dialog is null.
        if (AppUtils.isNetworkAvailable(this)) {
            classifyTask = new ClassifyTask();
            classifyTask.execute(bitmap);
        } else if (networkFailDialog != null) {
            Analytics.getInstance().logEvent("network_fail_page_show");
            networkFailDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onCaptured(Bitmap bitmap) {
        // The previous capture is recycled before being replaced, so only one bitmap is held at a
        // time.
        if (palmBitmap != null) {
            palmBitmap.recycle();
        }
        palmBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Switches to the analysis state: hides the capture controls and shows the photo, the
        // analysis texts and the ad container.
        setResultViewsVisible(false);
        Analytics.getInstance().logEvent("report_waitting_page_show");
        classifyBitmap(bitmap);
    }

    public static void startScanLineAnimation(PalmScannerActivity activity) {
        activity.scanLineView.setVisibility(View.VISIBLE);
        // The line travels from 400 px above the top down to the parent's current height every 2
        // s, restarting indefinitely until stopScanLineAnimation cancels it.
        int yTo = ((FrameLayout) activity.scanLineView.getParent()).getHeight();
        activity.scanLineAnimator = ObjectAnimator.ofFloat(activity.scanLineView, "translationY", -400, yTo);
        activity.scanLineAnimator.setDuration(2000);
        activity.scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.scanLineAnimator.setRepeatMode(ValueAnimator.RESTART);
        activity.scanLineAnimator.start();
    }

    /**
     * isCapturing true shows the capture controls and hides the analysis views; false does the
     * reverse. No view is shown in both states.
     */
    public final void setResultViewsVisible(boolean isCapturing) {
        confirmView.setVisibility(isCapturing ? View.VISIBLE : View.GONE);
        scannerReminderView.setVisibility(isCapturing ? View.VISIBLE : View.GONE);
        guideReminderView.setVisibility(isCapturing ? View.VISIBLE : View.GONE);
        imageView.setVisibility(isCapturing ? View.GONE : View.VISIBLE);
        analysisTitleView.setVisibility(isCapturing ? View.GONE : View.VISIBLE);
        analysisReminderView.setVisibility(isCapturing ? View.GONE : View.VISIBLE);
        nativeAdContainer.setVisibility(isCapturing ? View.GONE : View.VISIBLE);
    }

    /**
     * The animation starts on the UI thread, the network work runs on a background thread, and the
     * result returns to the UI thread. The Boolean result means a "Five" item was found.
     */
    class ClassifyTask extends AsyncTask<Bitmap,Void,Boolean> {

        @Override
        public void onPreExecute() {
            startScanLineAnimation(PalmScannerActivity.this);
        }

        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            boolean containsFive = false;
            try {
                // Any exception, including an interruption from cancel, leaves containsFive false,
                // so the scan-fail dialog is shown.
                if (cancelled) {
                    Thread.sleep(3000);
                    containsFive = true;
                } else {
                    long startTime = System.currentTimeMillis();
                    String base64Img = Base64Encoder.encode(AppUtils.bitmapToJpeg(bitmaps[0]));
                    String encode = URLEncoder.encode(base64Img, "UTF-8");
                    // The stored token is split on '#' and the second part is used. The default
                    // "0" has no '#', so indexing [1] throws and the scan counts as failed.
                    String accessToken = AppUtils.getStringPreference(PalmScannerActivity.this, "bai_du_access_token", "0").split("#")[1];
                    String requestParams = "image=" + encode;
                    String resultJson = AppUtils.postRequest("https://aip.baidubce.com/rest/2.0/image-classify/v1/gesture", accessToken,requestParams);
                    Log.i(TAG, resultJson);
                    Gson gson = new Gson();
                    PalmScanResult scanResult = gson.fromJson(resultJson, PalmScanResult.class);
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    Log.d(TAG, "doInBackground: " + elapsedTime);
                    // Pads the analysis to at least 5 s. For example, a 1200 ms request sleeps a
                    // further 3800 ms, while a 6000 ms request adds no wait.
                    if (elapsedTime < 5000) {
                        Thread.sleep(5000 - elapsedTime);
                    }
                    containsFive = containsFiveClass(scanResult.getResult());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return containsFive;
        }

        @Override
        public void onPostExecute(Boolean containsFive) {
            // On success this screen finishes, so back from the report does not return to the
            // scanner.
            if (containsFive) {
                PalmReportVideoActivity.start(PalmScannerActivity.this);
                PalmScannerActivity.this.finish();
            } else {
                if (scanFailDialog != null) {
                    Analytics.getInstance().logEvent("scan_fail_page_show");
                    scanFailDialog.showDialog(getSupportFragmentManager());
                }
            }
            // Stops the scan line in both outcomes, after the report is launched or the dialog is
            // shown.
            stopScanLineAnimation(PalmScannerActivity.this);
        }
    }

    public final boolean containsFiveClass(List<PalmScanResult.ResultItem> result) {
        boolean containsFive = false;
        // A null or empty list yields false. Otherwise it stops at the first item whose class name
        // equals "Five" exactly, with case counting.
        if (!CollectionUtils.isEmpty(result)) {
            for (PalmScanResult.ResultItem resultItem : result) {
                if ("Five".equals(resultItem.getClassname())) {
                    containsFive = true;
                    break;
                }
            }
        }
        return containsFive;
    }

    public static void stopScanLineAnimation(PalmScannerActivity activity) {
        activity.scanLineView.setVisibility(View.GONE);
        // Hides the line even if the animator was never created.
        if (activity.scanLineAnimator != null && activity.scanLineAnimator.isRunning()) {
            activity.scanLineAnimator.cancel();
        }
    }
}
