/*
 * A SurfaceView callback opens the back camera and configures it when the surface is created,
 * starts the preview once the surface size is known, and stops and releases the camera when the
 * surface is destroyed. The camera lives in the static CameraHolder.camera field, so these
 * callbacks share one instance with any other code using CameraHolder. surfaceCreated throws if a
 * camera is already held, and surfaceChanged throws if none is held.
 */
package com.taldatec.palm.horoscope.view;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.net.holder.CameraHolder;

import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

  private final static String TAG = CameraSurfaceView.class.getSimpleName();

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    // Now that the size is known, begin the preview.
    Camera mCamera = CameraHolder.camera;
    if (mCamera == null) {
      throw new IllegalStateException("Camera must be set when start preview");
    }

    try {
      // The display must be attached before startPreview. An IOException is only printed, which
      // leaves the preview unstarted.
      mCamera.setPreviewDisplay(surfaceHolder);
      CameraHolder.camera.startPreview();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    if (CameraHolder.camera != null) {
      throw new RuntimeException("camera already initialized!");
    }

    Camera.CameraInfo info = new Camera.CameraInfo();
    int cameraFacing = 0;
    int numCameras = Camera.getNumberOfCameras();
    for (int i = 0; i < numCameras; i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        CameraHolder.camera = Camera.open(i);
        cameraFacing = info.facing;
        break;
      }
    }
    if (CameraHolder.camera == null) {
      CameraHolder.camera = Camera.open();    // opens first back-facing camera
    }
    // Camera.open() returns null when the device has no back-facing camera, so this case ends in
    // an exception.
    if (CameraHolder.camera == null) {
      throw new RuntimeException("Unable to open camera");
    }
    Camera.Parameters parameters = CameraHolder.camera.getParameters();
    List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
    for (int[] range : fpsRanges) {
      // Chooses a fixed 30 fps range (both ends 30000, since the API counts frames per thousand
      // seconds) if one is supported; otherwise the default range stays.
      if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] == range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] && range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] == 30 * 1000) {
        parameters.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        break;
      }
    }

    int[] range = new int[2];
    parameters.getPreviewFpsRange(range);
    int targetRate;
    if (range[0] == range[1]) {
      targetRate = range[0];
    } else {
      targetRate = range[1] / 2;
    }

    // The recording hint tells the camera the app intends to record video.
    parameters.setRecordingHint(true);
    CameraHolder.camera.setParameters(parameters);

    // Parameters are re-read after each setParameters call, so each step starts from what the
    // camera actually accepted.
    Camera.Parameters p = CameraHolder.camera.getParameters();

    List<Camera.Size> sizes = p.getSupportedPreviewSizes();
    final int TARGET_WIDTH = 1280;
    final int TARGET_HEIGHT = 720;

    // Both the preview size and the picture size aim at 1280x720, and the choice itself is made in
    // CameraHolder.getOptimalSize.
    Camera.Size optimalSize = CameraHolder.getOptimalSize(sizes, TARGET_WIDTH, TARGET_HEIGHT);
    // Set the camera preview size
    p.setPreviewSize(optimalSize.width, optimalSize.height);
    CameraHolder.camera.setParameters(p);

    Camera.Parameters pPicture = CameraHolder.camera.getParameters();

    List<Camera.Size> pictureSizes = pPicture.getSupportedPictureSizes();
    optimalSize = CameraHolder.getOptimalSize(pictureSizes, TARGET_WIDTH, TARGET_HEIGHT);

    // Set the camera picture Size
    pPicture.setPictureSize(optimalSize.width, optimalSize.height);
    CameraHolder.camera.setParameters(pPicture);

    // The orientation is read once at creation, so later changes to
    // CameraHolder.displayOrientation apply only when the surface is recreated.
    CameraHolder.camera.setDisplayOrientation(CameraHolder.displayOrientation);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    if (CameraHolder.camera != null) {
      CameraHolder.camera.stopPreview();
      CameraHolder.camera.release();
      // Clearing the static field lets the next surfaceCreated pass its already-initialized check.
      CameraHolder.camera = null;
    }
  }

  protected CameraSurfaceView() {
    super(null);
  }
}
