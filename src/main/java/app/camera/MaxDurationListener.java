/*
 * Tears down the helper's MediaRecorder when recording reaches its maximum duration and re-locks
 * the camera for the helper.
 */
package app.camera;

import android.media.MediaRecorder;

public class MaxDurationListener implements MediaRecorder.OnInfoListener{
    public final CameraHelper helper;

    public MaxDurationListener(CameraHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // All other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (helper.mediaRecorder != null) {
                // Stop has its own try so a failing stop still lets the recorder be reset and
                // released below.
                try {
                    helper.mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (helper.mediaRecorder != null) {
                try {
                    helper.mediaRecorder.reset();
                    helper.mediaRecorder.release();
                    // A null field marks recording as finished; lock() takes back the camera that
                    // recording had unlocked.
                    helper.mediaRecorder = null;
                    helper.camera.lock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CameraHelper.getBitmapCallback(helper);
        }
    }
}
