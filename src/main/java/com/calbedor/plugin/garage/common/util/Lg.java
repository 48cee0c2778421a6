/*
 * Sends messages at five levels to LogUtil under the fixed tag "garage", so callers pass only the
 * message text.
 */
package com.calbedor.plugin.garage.common.util;

import com.calbedor.mainlib.common.util.LogUtil;

public class Lg {
    private static final String TAG = "garage";

    public static void v(String s) {
        LogUtil.v(TAG, s);
    }

    public static void d(String s) {
        LogUtil.d(TAG, s);
    }

    public static void i(String s) {
        LogUtil.i(TAG, s);
    }

    public static void w(String s) {
        LogUtil.w(TAG, s);
    }

    public static void e(String s) {
        LogUtil.e(TAG, s);
    }
}
