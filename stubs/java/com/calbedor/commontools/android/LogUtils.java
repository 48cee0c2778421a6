package com.calbedor.commontools.android;

import android.util.Log;

/** Stand-in for the host's logger. */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
