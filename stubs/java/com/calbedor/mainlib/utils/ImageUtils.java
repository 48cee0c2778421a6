package com.calbedor.mainlib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Stand-in for the host's image tools. */
public class ImageUtils {

    /** The bitmap turned clockwise by the degrees (the same bitmap for 0). */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
