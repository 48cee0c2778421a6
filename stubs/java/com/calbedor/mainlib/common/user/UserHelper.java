package com.calbedor.mainlib.common.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Stand-in for the host's sign-in service. The user comes from system properties: garage.user.id (unset or
 * empty means logged out), garage.user.token and garage.user.phone (set: the phone number is bound).
 * showRelogin and invokeBindPhone open the host's login and bind-phone screens by their URIs.
 */
public class UserHelper {

    public static final String LOGIN_URI = "autohome://login/login";
    public static final String BIND_PHONE_URI = "autohome://login/bindphone";

    /** The signed-in user. */
    public static class User {
        private final int userId;
        private final String userToken;

        User(int userId, String userToken) {
            this.userId = userId;
            this.userToken = userToken;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserToken() {
            return userToken;
        }
    }

    public static boolean isLogin() {
        return !System.getProperty("garage.user.id", "").isEmpty();
    }

    /** The signed-in user, or null when logged out. */
    public static User getUser() {
        if (!isLogin()) {
            return null;
        }
        return new User(Integer.parseInt(System.getProperty("garage.user.id")),
                System.getProperty("garage.user.token", ""));
    }

    public static boolean getPhoneAuth() {
        return isLogin() && !System.getProperty("garage.user.phone", "").isEmpty();
    }

    /** Asks the user to sign in again; may be called off the main thread. */
    public static void showRelogin() {
        open(LOGIN_URI);
    }

    public static void invokeBindPhone() {
        open(BIND_PHONE_URI);
    }

    private static void open(String uri) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AHBaseApplication.getContext().startActivity(intent);
        });
    }
}
