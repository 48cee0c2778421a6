package com.calbedor.commonlib.tools;

import android.content.Context;

/** Stand-in for the host's dp conversion. */
public class ScreenUtils {

    public static int dpToPxInt(Context context, int dp) {
        return com.calbedor.commontools.android.ScreenUtils.dpToPxInt(context, dp);
    }
}
