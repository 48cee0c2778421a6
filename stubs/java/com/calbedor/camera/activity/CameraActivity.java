package com.calbedor.camera.activity;

import android.app.Activity;

/** Stand-in for the host's camera screen: the result extra that carries the photo's path. */
public class CameraActivity extends Activity {

    public static final String PHOTO_IMAGE_PATH = "photo_image_path";
}
