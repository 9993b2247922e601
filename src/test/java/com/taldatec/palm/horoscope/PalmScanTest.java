/*
 * Runs the palm scanner end to end with a shadowed Camera and the ServerRule server. PhotoCamera
 * makes a picture stop the preview and hand back the JPEG that capture built, either flat gray or
 * with a white corner. capture then fires the TextureView's surface callback, waits for
 * CameraHelper to report the preview as started, and presses confirm. CameraHelper is a static
 * singleton, so tearDown clears it and each test gets a new camera. Native graphics mode lets the
 * bitmap really be drawn and compressed.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.palm.horoscope.activity.MainActivity;
import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity;
import com.taldatec.palm.horoscope.activity.PalmScannerActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import app.camera.CameraHelper;
import app.dialog.BaseDialogFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PalmScanTest.PhotoCamera.class)
public class PalmScanTest {
    /**
     * One server shared by every test of the class, which the app talks to during these scans.
     */
    @ClassRule public static ServerRule serverRule = new ServerRule();

    /** The host's camera: lists a focus mode; a picture stops the preview and arrives as JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Static because Robolectric makes a separate shadow for each Camera; capture sets it
         * before every confirm press.
         */
        static byte[] jpeg;
        /**
         * The shadowed Camera itself, used to stop its preview and to pass to the JPEG callback.
         */
        @RealObject Camera real;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // Every Parameters the app reads lists auto among its focus modes.
            parameters.set("focus-mode-values", "auto");
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Stopping first is what the flat-photo test sees as isPreviewing being false until
            // retry.
            real.stopPreview();
            shutter.onShutter();
            // The callbacks run synchronously inside the confirm click, and the raw callback is
            // never called, so jpeg must already be set.
            jpegCallback.onPictureTaken(jpeg, real);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the singleton so the next test's getInstance builds a new helper instead of
        // reusing this test's camera.
        CameraHelper.instance = null;
    }

    /** Up to 10 s: ClassifyTask pads each request to 5 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        ServerRule.awaitMain(condition, 10000);
    }

    private void awaitToken() throws InterruptedException {
        // The wait ends only once the stored token contains "#"; the empty default never matches.
        await(() -> app.getSharedPreferences("sp_horoscope", 0).getString("bai_du_access_token", "").contains("#"));
    }

    /** The surface appears (the host's part), the preview starts, and the user presses confirm. */
    private static void capture(PalmScannerActivity scanner, boolean flat) throws InterruptedException {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Canvas canvas = new Canvas(photo);
        // Clipping to the top-left 32 by 24 quarter limits the second fill to that quarter: white
        // gives a bright corner on gray, while a flat photo stays one gray.
        canvas.clipRect(0, 0, 32, 24);
        canvas.drawColor(flat ? Color.GRAY : Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 90, the form the picture callback delivers.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        PhotoCamera.jpeg = out.toByteArray();
        // The camera view is the first child the scanner added to the container; its listener is
        // called by hand because no real surface is ever created here.
        TextureView view = (TextureView) ((ViewGroup) scanner.findViewById(R.id.texture_view_container)).getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1080);
        // Confirm is pressed only after previewStarted is true, since the shutter-before-preview
        // test shows an earlier press takes no picture.
        await(() -> CameraHelper.getInstance().previewStarted);
        scanner.findViewById(R.id.iv_confirm).performClick();
    }

    /** A later visit with the camera permission granted: the camera view is added at once. */
    private PalmScannerActivity openGrantedScanner() {
        // With first_palm_scan set to false the guide dialog is skipped, and so is the permission
        // request that follows it.
        app.getSharedPreferences("sp_horoscope", 0).edit().putBoolean("first_palm_scan", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(PalmScannerActivity.class).setup().get();
    }

    private static void clickInDialog(BaseDialogFragment dialog, int id) {
        // A dialog fragment shows only after a looper pass, and the click's effects need another
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Guide on first visit, camera permission asked when it closes. */
    private static PalmScannerActivity firstVisitAsksCamera(Intent intent) {
        PalmScannerActivity scanner = Robolectric.buildActivity(PalmScannerActivity.class, intent).setup().get();
        // Closing the guide is what triggers the camera permission request.
        clickInDialog(scanner.photoGuideDialog, R.id.iv_close);
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        return scanner;
    }

    private static void answerCamera(PalmScannerActivity scanner, int result) {
        // Calls the callback directly with request code 1 and the chosen result, as the system
        // would after the permission dialog.
        scanner.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{result});
    }

    @Test
    public void firstScanFromBannerGuidesAsksCameraAndPalmOpensReport() throws Exception {
        Activity main = StartApp.launchToMain();
        // Waiting for the stored token first means this scan runs with a token present, unlike the
        // no-network test.
        awaitToken();
        main.findViewById(R.id.layout_palm_banner).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PalmScannerActivity.class.getName(), intent.getComponent().getClassName());

        PalmScannerActivity scanner = firstVisitAsksCamera(intent);
        ViewGroup container = scanner.findViewById(R.id.texture_view_container);
        // No camera view exists before the permission is answered.
        assertEquals(0, container.getChildCount());
        // The permission is granted in the shadow app first, so the scanner's own permission check
        // agrees with the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerCamera(scanner, PackageManager.PERMISSION_GRANTED);
        assertTrue(container.getChildAt(0) instanceof TextureView);

        capture(scanner, false);
        // iv_image becomes visible once the photo arrives; the test then waits up to 10 s for the
        // scanner to finish.
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.iv_image).getVisibility());
        await(scanner::isFinishing);
        assertEquals(PalmReportVideoActivity.class.getName(),
                shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedCameraClosesScannerWithToast() {
        PalmScannerActivity scanner = firstVisitAsksCamera(new Intent(app, PalmScannerActivity.class));
        answerCamera(scanner, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.scanner_can_t_work_without_camera_authorization),
                ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertEquals(0, ((ViewGroup) scanner.findViewById(R.id.texture_view_container)).getChildCount());
    }

    @Test
    public void flatPhotoFailsScanAndRetryRestartsPreview() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitToken();
        PalmScannerActivity scanner = openGrantedScanner();
        // A flat gray photo is the case that ends in the scan-fail dialog.
        capture(scanner, true);
        View confirm = scanner.findViewById(R.id.iv_confirm);
        // Confirm stays disabled while the photo is handled and until retry.
        assertFalse(confirm.isEnabled());
        await(() -> scanner.scanFailDialog.isAdded());
        // The preview is still stopped from takePicture.
        assertFalse(shadowOf(CameraHelper.getInstance().camera).isPreviewing());

        clickInDialog(scanner.scanFailDialog, R.id.tv_retry);
        // Retry restarts the preview on the same camera and brings confirm back enabled and
        // visible.
        assertTrue(shadowOf(CameraHelper.getInstance().camera).isPreviewing());
        assertTrue(confirm.isEnabled());
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void shutterBeforePreviewStaysUsableAndANewSurfaceRestartsThePreview() {
        PalmScannerActivity scanner = openGrantedScanner();
        View confirm = scanner.findViewById(R.id.iv_confirm);
        confirm.performClick();
        // With no preview yet, the press takes no picture and leaves the button enabled.
        assertTrue(confirm.isEnabled());

        CameraHelper helper = CameraHelper.getInstance();
        helper.startPreview(scanner, new SurfaceTexture(0), 1080, 1080);
        // A second surface while already previewing must leave the preview running.
        helper.startPreview(scanner, new SurfaceTexture(0), 1080, 1080);
        assertTrue(shadowOf(helper.camera).isPreviewing());
    }

    /** A tap maps onto the camera's -1000..1000 focus range, and the area stays inside it. */
    @Test
    public void focusAreaFollowsTheTapInsideTheCameraRange() {
        // Size is an inner class of Camera, so a Camera instance is needed to build one; 1080 by
        // 1440 is the preview the tap is mapped onto.
        Camera.Size preview = Camera.open().new Size(1080, 1440);
        CameraHelper helper = CameraHelper.getInstance();
        // A centre tap at (540, 720) maps to (0, 0), and with coefficient 1.0 the 300-wide area
        // spans -150 to 150 on both axes.
        assertEquals(new Rect(-150, -150, 150, 150), helper.calculateFocusArea(540, 720, 1.0f, preview));
        // A corner tap maps to (1000, 1000), and the area is pulled back inside the range, giving
        // 700 to 1000.
        assertEquals(new Rect(700, 700, 1000, 1000), helper.calculateFocusArea(1080, 1440, 1.0f, preview));
    }

    @Test
    public void noNetworkShowsNetworkFailAndMissingTokenFailsScanUntilCancel() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The original network info is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PalmScannerActivity scanner = openGrantedScanner();
        capture(scanner, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Without network the network-fail dialog opens instead of a scan result.
        assertTrue(scanner.networkFailDialog.isAdded());
        assertFalse(scanner.scanFailDialog.isAdded());

        // Network back, retry classifies the held photo; no token was ever stored.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        clickInDialog(scanner.networkFailDialog, R.id.tv_retry);
        // Classifying may take up to the 10 s wait before the scan-fail dialog appears.
        await(() -> scanner.scanFailDialog.isAdded());
        clickInDialog(scanner.scanFailDialog, R.id.tv_cancel);
        assertTrue(scanner.isFinishing());
        // Cancelling finishes the scanner without starting the report activity.
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
    }
}
