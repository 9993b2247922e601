/*
 * Picks, from a list of camera sizes, the one whose aspect ratio best matches a requested width
 * and height, through one lazily created shared selector. chooseOptimalSize makes a single pass
 * over the list, and SizeComparator orders sizes by width.
 */
package app.camera;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

public class CameraSizeSelector {
    public static CameraSizeSelector instance;

    public CameraSizeSelector() {
        new SizeComparator();
    }

    public static CameraSizeSelector getInstance() {
        if (instance == null) {
            instance = new CameraSizeSelector();
        }
        return instance;
    }

    public Camera.Size chooseOptimalSize(List<Camera.Size> choices, int width, int height) {
        Camera.Size size = null;
        // The target is height over width while each option is width over height, so a request
        // 1080 wide and 1920 tall targets about 1.78 and matches a 1920x1080 size.
        float targetAspectRatio = (float) height / width;
        // Find the best size that matches aspect ratio and has minimum size difference
        float minAspectRatioDiff = Float.MAX_VALUE;
        int minSizeDiff = Integer.MAX_VALUE;
        for (Camera.Size option : choices) {
            float aspectRatioDiff = Math.abs((float) option.width / option.height - targetAspectRatio);
            if (aspectRatioDiff < minAspectRatioDiff) {
                minAspectRatioDiff = aspectRatioDiff;
                // A new best ratio resets the size gap to this option's; the gap compares the
                // requested height with the option's width.
                minSizeDiff = Math.abs(height - option.width);
                size = option;
            } else if (aspectRatioDiff == minAspectRatioDiff) {
                // Ties need exact float equality; then the width closest to the height wins, so
                // for 1280x720 and 1920x1080 against height 1920 the gaps are 640 and 0 and
                // 1920x1080 is kept. Equal gaps keep the earlier option.
                int sizeDiff = Math.abs(height - option.width);
                if (sizeDiff < minSizeDiff) {
                    minSizeDiff = sizeDiff;
                    size = option;
                }
            }
        }
        // Null when choices is empty.
        return size;
    }

    /**
     * Compares by width only, ascending; sizes of equal width compare as 0 whatever their heights.
     */
    public class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            if (o1.width == o2.width) {
                return 0;
            } else if (o1.width > o2.width) {
                return 1;
            }
            return -1;
        }
    }
}
