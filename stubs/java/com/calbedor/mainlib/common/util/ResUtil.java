package com.calbedor.mainlib.common.util;

import android.content.Context;

/** Stand-in for the host's resource lookup by name (the ahlib_* colours in stubs/res). */
public class ResUtil {

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(
                context.getResources().getIdentifier(name, "color", context.getPackageName()), null);
    }
}
