package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the host's bitmap decoding: BitmapFactory. */
public class AHBitmapFactory {

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }
}
