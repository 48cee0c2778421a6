package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the host's screen router: it starts the intent it is given. */
public class IntentHelper {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void invokeActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
