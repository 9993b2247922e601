/*
 * Turns the JPEG bytes of a taken picture into a Bitmap, rotates it to match the helper's camera
 * id and display rotation, and hands it to the helper's BitmapCallback. The helper's fields are
 * read when the picture arrives, not when this object is built.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.Surface;

import common.util.AppUtils;

public class PictureSaveCallback implements Camera.PictureCallback{
    public final CameraHelper helper;

    public PictureSaveCallback(CameraHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        // With no callback set, nothing is decoded or delivered.
        if (CameraHelper.getBitmapCallback(helper) != null) {
            // Decodes the whole array; startPreview set the picture format to JPEG.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The back camera is rotated by the display rotation; ROTATION_0 and unknown ids leave the
            // bitmap as decoded.
            if (CameraHelper.getCameraId(helper) == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if(CameraHelper.getRotation(helper) == Surface.ROTATION_90){
                    bitmap = AppUtils.rotateBitmap(bitmap,90F);
                } else if(CameraHelper.getRotation(helper) == Surface.ROTATION_180){
                    bitmap = AppUtils.rotateBitmap(bitmap,180F);
                } else if(CameraHelper.getRotation(helper) == Surface.ROTATION_270){
                    bitmap = AppUtils.rotateBitmap(bitmap,270F);
                }
            } else if (CameraHelper.getCameraId(helper) == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The front camera swaps 90 and 270, so ROTATION_90 passes 270; 180 stays 180.
                if(CameraHelper.getRotation(helper) == Surface.ROTATION_90){
                    bitmap = AppUtils.rotateBitmap(bitmap,270F);
                } else if(CameraHelper.getRotation(helper) == Surface.ROTATION_180){
                    bitmap = AppUtils.rotateBitmap(bitmap,180F);
                } else if(CameraHelper.getRotation(helper) == Surface.ROTATION_270){
                    bitmap = AppUtils.rotateBitmap(bitmap,90F);
                }
            }
            // Delivers the rotated bitmap, or the decoded one when no rotation branch matched.
            CameraHelper.getBitmapCallback(helper).onCaptured(bitmap);
        }
    }
}
