/*
 * start opens the app's details settings; the stored onComeback action never runs.
 */
package com.calbedor.business.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/** Stand-in for the host permission library's app-settings screen: it opens the app's settings. */
public class Setting {

    public interface Action {
        void onAction();
    }

    private final Fragment fragment;
    private Action comeback;

    Setting(Fragment fragment) {
        this.fragment = fragment;
    }

    public Setting onComeback(Action action) {
        comeback = action;
        return this;
    }

    public void start() {
        fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getActivity().getPackageName(), null)));
    }
}
