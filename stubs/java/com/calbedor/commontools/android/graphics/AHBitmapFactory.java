package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/** Stand-in for the host's bitmap decoding: BitmapFactory. */
public class AHBitmapFactory {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeStream(InputStream stream, Rect padding, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(stream, padding, options);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }
}
