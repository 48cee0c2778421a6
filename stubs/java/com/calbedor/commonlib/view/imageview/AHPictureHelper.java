package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileNotFoundException;

/**
 * Stand-in for the host image loader. It loads local files only (a path or a file:// URL) and answers later
 * on the main thread; any other URL fails, so no run reaches a host the code names. It decodes on the
 * caller's thread: the test host's native graphics are not safe to start from a second thread.
 */
public class AHPictureHelper {

    private static final AHPictureHelper INSTANCE = new AHPictureHelper();

    public static AHPictureHelper getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(final String url, final BitmapLoadListener listener) {
        loadBitmap(url, null, listener);
    }

    /** Decodes at most at the resize size (a power-of-two sample), when one is given. */
    public void loadBitmap(final String url, final AHResizeOptions resize, final BitmapLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Bitmap bitmap = decode(url, resize);
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (bitmap != null) {
                listener.onSuccess(url, bitmap);
            } else {
                listener.onFailure(url, new FileNotFoundException(url));
            }
        });
    }

    /** The bitmap of a local file, or null. */
    static Bitmap decode(String url, AHResizeOptions resize) {
        if (url == null) {
            return null;
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (!path.startsWith("/")) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resize != null) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= resize.width
                    && options.outHeight / (options.inSampleSize * 2) >= resize.height) {
                options.inSampleSize *= 2;
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
