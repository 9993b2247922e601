/*
 * Plays a beep on the music stream at full volume each time the camera's shutter fires.
 */
package app.camera;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class ShutterSoundCallback implements Camera.ShutterCallback{
    public final CameraHelper helper;

    public ShutterSoundCallback(CameraHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onShutter() {
        // The ToneGenerator is created on the first shutter and stored in the helper, so later
        // shots reuse it.
        if (CameraHelper.getToneGenerator(helper) == null) {
            CameraHelper.setToneGenerator(helper, new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME));
        }
        CameraHelper.getToneGenerator(helper).startTone(ToneGenerator.TONE_PROP_BEEP2);
    }
}
