package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the host's resource lookup by name (the ahlib_* colours and drawables in stubs/res). */
public class ResUtil {

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()), null);
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(
                context.getResources().getIdentifier(name, "color", context.getPackageName()), null);
    }
}
