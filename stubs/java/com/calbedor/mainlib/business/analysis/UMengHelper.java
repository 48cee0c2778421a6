package com.calbedor.mainlib.business.analysis;

import android.util.Log;

/** Stand-in for the host's UMeng analytics: counts are only logged. */
public class UMengHelper {

    public static void addUMengCount(String event, String label) {
        Log.d("UMengHelper", event + " " + label);
    }
}
