/*
 * Opens the camera, configures and starts its preview on a SurfaceTexture, and holds the state
 * that the package's capture and recording callbacks read. One shared instance comes from
 * getInstance. Its shutterCallback and pictureCallback are built with this helper, so they see
 * whatever toneGenerator, bitmapCallback, cameraId and rotation hold at the moment the camera
 * fires them. Static accessors let those callback classes read and set the fields. startPreview
 * picks picture and preview sizes through CameraSizeSelector, and calculateFocusArea maps a touch
 * point into the camera's focus coordinate range.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

public class CameraHelper implements MediaPlayer.OnCompletionListener {
    public Camera camera;
    public static CameraHelper instance;
    public boolean previewStarted = false;
    public BitmapCallback bitmapCallback;
    public MediaRecorder mediaRecorder;
    public MediaPlayer mediaPlayer;
    public int cameraId;
    public ToneGenerator toneGenerator;
    /**
     * Default display rotation; PictureSaveCallback reads it to decide how far to turn each
     * captured bitmap.
     */
    public int rotation = Surface.ROTATION_90;
    /**
     * Both callbacks get this helper at construction and read its fields only when the camera
     * calls them.
     */
    public Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(this);
    public Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);

    public CameraHelper() {
        new MaxDurationListener(this);
    }

    public static ToneGenerator getToneGenerator(CameraHelper helper) {
        return helper.toneGenerator;
    }

    public static BitmapCallback getBitmapCallback(CameraHelper helper) {
        return helper.bitmapCallback;
    }

    public static int getCameraId(CameraHelper helper) {
        return helper.cameraId;
    }

    public static int getRotation(CameraHelper helper) {
        return helper.rotation;
    }

    /**
     * Starts the mediaPlayer field again each time a playback completes; nothing happens while the
     * field is null.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }

    public static ToneGenerator setToneGenerator(CameraHelper helper, ToneGenerator toneGenerator) {
        helper.toneGenerator = toneGenerator;
        return toneGenerator;
    }

    /**
     * Synchronized so concurrent first calls create only one helper; later calls return the same
     * object.
     */
    public static synchronized CameraHelper getInstance() {
        if (null == instance) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public void startPreview(Context context, SurfaceTexture surfaceTexture, int width, int height) {
        try {
            // Camera.open() with no id opens the first back-facing camera, or returns null when
            // the device has none; an exception is only printed and leaves camera as it was.
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded as back-facing to match Camera.open(); PictureSaveCallback chooses its rotation
        // branch from this id.
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

        // Once a preview has started, a later call stops it and the setup below runs again on
        // the camera it holds.
        if (previewStarted) {
            camera.stopPreview();
            previewStarted = false;
        }
        if (camera == null) {
            return;
        }
        try {
            // A failure to attach the texture is only printed; configuration and startPreview
            // still run.
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

            // Picture and preview sizes are chosen separately, each from its own supported list,
            // against the same width and height.
            Camera.Size pictureSize = CameraSizeSelector.getInstance().chooseOptimalSize(pictureSizes, width, height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size previewSize = CameraSizeSelector.getInstance().chooseOptimalSize(previewSizes, width, height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // Turns the on-screen preview 90 degrees; captured JPEGs are rotated separately in
            // PictureSaveCallback.
            camera.setDisplayOrientation(90);
            // Auto focus is set only when it is listed as supported; otherwise the camera's
            // current focus mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // Nothing on the Parameters object applies until setParameters, which comes before
            // startPreview so the chosen sizes are in effect.
            camera.setParameters(parameters);
            camera.startPreview();
            previewStarted = true;
        }
    }

    /**
     * focusAreaSize scales a 300-unit square: 1.0 gives sides of 300, 0.5 gives 150.
     */
    public final Rect calculateFocusArea(float touchCoordinateX, float touchCoordinateY, float focusAreaSize, Camera.Size previewSize) {
        int focusAreaWidth = (int) (focusAreaSize * 300);
        int focusAreaHeight = focusAreaWidth;

        // Touch is scaled from the preview size onto the camera's -1000..1000 range, so x 540 on
        // width 1080 gives 0.
        int centerX = (int) ((touchCoordinateX / previewSize.width) * 2000 - 1000);
        int centerY = (int) ((touchCoordinateY / previewSize.height) * 2000 - 1000);

        // Left and top are clamped so the whole square stays inside the range; x 1000 with side
        // 300 gives left 700 and right 1000.
        int left = clamp(centerX - focusAreaWidth / 2, -1000, 1000 - focusAreaWidth);
        int top = clamp(centerY - focusAreaHeight / 2, -1000, 1000 - focusAreaHeight);

        return new Rect(left, top, left + focusAreaWidth, top + focusAreaHeight);
    }

    /**
     * Tests the upper bound first, so if max were below min the result would be max.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    /**
     * Receives the decoded and rotated capture from PictureSaveCallback.
     */
    public interface BitmapCallback {
        void onCaptured(Bitmap bitmap);
    }
}
