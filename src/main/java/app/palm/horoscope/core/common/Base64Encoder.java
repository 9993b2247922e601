/*
 * Encodes with the standard Base64 alphabet and padding, without line breaks.
 */
package app.palm.horoscope.core.common;

import java.util.Base64;

/**
 * Base64 text of raw bytes, as the image API expects the photo.
 */
public class Base64Encoder {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
