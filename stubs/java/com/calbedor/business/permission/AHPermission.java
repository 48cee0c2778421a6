/*
 * Checks are real, but rationale ignores its argument; start calls onGranted with every asked
 * permission, or onDenied with only the denied ones, and calls nothing when that callback is
 * unset.
 */
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host permission library, with real permission checks: a runtime request calls onGranted
 * when every permission asked for is granted, else onDenied with those that are not (the stand-in shows no
 * system prompt).
 */
public class AHPermission {

    public static boolean hasPermissions(Fragment fragment, String[]... groups) {
        return denied(fragment, groups).isEmpty();
    }

    /** Whether any of the permissions is denied without a rationale to show (the user said never ask). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    static List<String> denied(Fragment fragment, String[]... groups) {
        List<String> denied = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    public static Options with(Fragment fragment) {
        return new Options(fragment);
    }

    public static class Options {
        private final Fragment fragment;

        Options(Fragment fragment) {
            this.fragment = fragment;
        }

        public Runtime runtime() {
            return new Runtime(fragment);
        }
    }

    public static class Runtime {
        private final Fragment fragment;

        Runtime(Fragment fragment) {
            this.fragment = fragment;
        }

        public Request permission(String[]... groups) {
            return new Request(fragment, groups);
        }

        public Setting setting() {
            return new Setting(fragment);
        }
    }

    public static class Request {
        private final Fragment fragment;
        private final String[][] groups;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Fragment fragment, String[][] groups) {
            this.fragment = fragment;
            this.groups = groups;
        }

        public Request rationale(RuntimeRationale rationale) {
            return this;
        }

        public Request onGranted(Action<List<String>> action) {
            granted = action;
            return this;
        }

        public Request onDenied(Action<List<String>> action) {
            denied = action;
            return this;
        }

        public void start() {
            List<String> missing = denied(fragment, groups);
            if (missing.isEmpty()) {
                List<String> all = new ArrayList<>();
                for (String[] group : groups) {
                    all.addAll(Arrays.asList(group));
                }
                if (granted != null) {
                    granted.onAction(all);
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
