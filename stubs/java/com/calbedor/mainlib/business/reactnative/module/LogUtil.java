package com.calbedor.mainlib.business.reactnative.module;

import android.util.Log;

/** Stand-in for the host's React Native logger. */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
