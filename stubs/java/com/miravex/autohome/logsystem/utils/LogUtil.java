package com.miravex.autohome.logsystem.utils;

import android.util.Log;

/** Stand-in for the host's log system. */
public class LogUtil {

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
