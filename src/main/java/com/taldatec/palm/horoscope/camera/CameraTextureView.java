/*
 * Hosts the camera preview inside a TextureView. When its surface texture becomes available, the
 * view stores the texture and its size, then starts the preview on a new thread through the
 * CameraHelper singleton. When the texture is destroyed, the view stops and releases the helper's
 * camera. Touch handling is gated by touchEnabled, which is off by default: a tap shorter than 200
 * ms sends a focus-and-meter request at the touched point, and while a second finger is down the
 * distance between the two fingers is tracked. The camera is read from the helper each time it is
 * needed and checked for null.
 */
package com.taldatec.palm.horoscope.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import common.util.AppUtils;

import app.camera.CameraHelper;
import app.camera.FocusModeCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {

  public float previousSpacing;

  /**
   * Returns the texture stored by onSurfaceTextureAvailable, so this is null until that callback
   * has run.
   */
  @Override public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  public CameraTextureView(Context context) {
    super(context, null, 0);
    // Every constructor registers the view as its own listener, so the availability callback
    // reaches it and starts the camera.
    setSurfaceTextureListener(this);
  }

  public CameraTextureView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    setSurfaceTextureListener(this);
  }

  public CameraTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setSurfaceTextureListener(this);
  }

  public CameraTextureView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    setSurfaceTextureListener(this);
  }

  @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
      int height) {
    this.surfaceTexture = surfaceTexture;
    this.width = width;
    this.height = height;
    // The three fields are assigned before the thread starts because CameraStarter reads them when
    // it runs, not when it is created.
    new Thread(new CameraStarter()).start();
  }

  public void setOnTouchListener(TouchListener listener) {

  }

  public void setTouchEnable(boolean enable) {
    touchEnabled = enable;
  }

  /**
   * Reads surfaceTexture, width and height from the enclosing view at run time.
   */
  private class CameraStarter implements Runnable {

    @Override public void run() {
      CameraHelper.getInstance().startPreview(getContext(), surfaceTexture, width, height);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

  }

  /**
   * Returning true tells TextureView it may release the texture, since nothing renders to it after
   * this.
   */
  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    CameraHelper helper = CameraHelper.getInstance();
    Camera camera = helper.camera;
    if (camera != null) {
      // The preview callback is cleared before stopping, so no frame reaches it while the camera
      // is stopped and released.
      camera.setPreviewCallback(null);
      helper.camera.stopPreview();
      helper.previewStarted = false;
      helper.camera.release();
      helper.camera = null;
    }
    return true;
  }

  @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

  }

  public SurfaceTexture surfaceTexture;
  public int width;
  public int height;

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (touchEnabled) {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          // The down time lets ACTION_UP tell a short tap from a longer press.
          touchDownTime = System.currentTimeMillis();
          break;
        case MotionEvent.ACTION_UP:
          // A short tap focuses and meters on the touched point
          if (System.currentTimeMillis() - touchDownTime < 200) {
            float x = event.getX();
            float y = event.getY();
            CameraHelper helper = CameraHelper.getInstance();
            Camera camera = helper.camera;
            if (camera != null) {
              Camera.Parameters parameters = camera.getParameters();
              Camera.Size previewSize = parameters.getPreviewSize();
              // Both rectangles are built around the same touch point against the current preview
              // size, with the metering area using a 1.5 scale instead of 1.0.
              Rect focusRect = helper.calculateFocusArea(x, y, 1.0f, previewSize);
              Rect meteringRect = helper.calculateFocusArea(x, y, 1.5f, previewSize);
              // Any autofocus already running is cancelled before the new areas are applied.
              helper.camera.cancelAutoFocus();
              if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                // 1000 is the highest weight a Camera.Area accepts; only one area is set.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
              } else {
                AppUtils.log("focus areas not supported");
              }
              if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
              } else {
                AppUtils.log("metering areas not supported");
              }
              // The current focus mode is saved and passed with the helper to FocusModeCallback,
              // because autoFocus is then run with the mode forced to "auto".
              String focusMode = parameters.getFocusMode();
              parameters.setFocusMode("auto");
              helper.camera.setParameters(parameters);
              helper.camera.autoFocus(new FocusModeCallback(helper, focusMode));
            }
          }
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          isZooming = true;
          // A second finger going down starts pinch tracking from the current finger distance.
          previousSpacing = getFingerSpacing(event);
          break;
        case MotionEvent.ACTION_POINTER_UP:
          isZooming = false;
          break;
        case MotionEvent.ACTION_MOVE:
          if (isZooming) {
            // Only the spacing is stored on each move; this method applies no zoom.
            previousSpacing = getFingerSpacing(event);
          }
          break;
      }
    }
    // The event is always consumed, even when touch is disabled.
    return true;
  }

  /**
   * Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. It is
   * only called while a second pointer is down, because pointer index 1 must exist.
   */
  public final float getFingerSpacing(MotionEvent event) {
    float x = event.getX(1) - event.getX(0);
    float y = event.getY(1) - event.getY(0);
    return (float) Math.sqrt(y * y + x * x);
  }

  public boolean isZooming;
  public long touchDownTime;

  public interface TouchListener {

  }

  public boolean touchEnabled = false;
}
