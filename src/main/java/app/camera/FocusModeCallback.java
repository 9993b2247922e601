/*
 * Sets the camera to a stored focus mode once an autofocus pass completes.
 */
package app.camera;

import android.hardware.Camera;

public class FocusModeCallback implements Camera.AutoFocusCallback {
    public final String focusMode;

    public FocusModeCallback(CameraHelper cameraHelper, String focusMode) {
        this.focusMode = focusMode;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Runs whether or not focusing succeeded; the mode takes effect on setParameters.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(focusMode);
        camera.setParameters(parameters);
    }
}
