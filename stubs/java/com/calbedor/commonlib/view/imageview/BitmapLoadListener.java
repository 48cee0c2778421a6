package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

/** Stand-in for the host image loader's callback. */
public interface BitmapLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url, Throwable error);
}
