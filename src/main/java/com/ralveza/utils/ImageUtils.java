/*
 * Resizes a Bitmap and encodes it as PNG bytes for upload. A null picture gives null from scaling
 * and an empty array from encoding.
 */
package com.ralveza.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Picture helpers for the display uploads.
 */
public class ImageUtils {

    /**
     * Scales the picture to exactly width x height; null (a file that did not decode) stays null.
     */
    public static Bitmap scaleImageTo(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The aspect ratio is not kept, and filter true smooths the scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The picture as PNG file bytes, the file the display stores; no bytes for a null picture.
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
