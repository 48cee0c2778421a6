package com.calbedor.mainlib.common.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.core.AHBaseApplication;

/** Stand-in for the host's sign-in service: it opens the host's login screen by its URI. */
public class UserHelper {

    public static final String LOGIN_URI = "autohome://login/login";

    /** Asks the user to sign in again; may be called off the main thread. */
    public static void showRelogin() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LOGIN_URI));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AHBaseApplication.getContext().startActivity(intent);
        });
    }
}
