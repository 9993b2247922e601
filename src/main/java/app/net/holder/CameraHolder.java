/*
 * Static camera state: a single Camera reference shared by whoever opens it, a fixed portrait
 * display rotation, and a size chooser that puts aspect ratio ahead of resolution.
 */
package app.net.holder;

import android.hardware.Camera;

import java.util.List;

/**
 * Holds the one open camera shared by the preview view, and picks its preview and picture sizes.
 */
public class CameraHolder {
    public static Camera camera;

    /**
     * Portrait: the back camera's landscape image is rotated by 90 degrees.
     */
    public static int displayOrientation = 90;

    /**
     * Returns the size whose width / height is closest to targetWidth / targetHeight. Ties are
     * broken by the height closest to targetHeight. Null for a null or empty list.
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // This is double division, so a targetHeight of 0 makes the ratio infinite or NaN. Every
        // comparison below then fails and null is returned.
        double targetRatio = (double) targetWidth / targetHeight;
        Camera.Size optimalSize = null;
        double minRatioDiff = Double.MAX_VALUE;
        int minHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int heightDiff = Math.abs(size.height - targetHeight);
            // A tie needs exactly equal ratio differences. For a 1920x1080 target, 1280x720 and
            // 1920x1080 both differ by 0, and 1920x1080 wins with a height difference of 0 against
            // 360.
            if (ratioDiff < minRatioDiff || (ratioDiff == minRatioDiff && heightDiff < minHeightDiff)) {
                minRatioDiff = ratioDiff;
                minHeightDiff = heightDiff;
                optimalSize = size;
            }
        }
        return optimalSize;
    }
}
