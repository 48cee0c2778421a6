package com.calbedor.mainlib.business.camera;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calbedor.camera.activity.CameraActivity;

/** Stand-in for the host's camera launcher: it opens the camera stand-in for result 989. */
public class CameraHelper {

    public static final int REQUEST_CAMERA = 989;

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_CAMERA);
    }

    public static void openCamera(Fragment fragment, int width, int height, boolean front, boolean crop, String tip,
                                  String title, String extra) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CameraActivity.class), REQUEST_CAMERA);
    }
}
