package com.calbedor.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Stand-in for the host's camera screen (a device): it hands back, as the photo, the image file that the
 * system property garage.picker.image names (put in place by a test or the start); without one it cancels.
 */
public class CameraActivity extends Activity {

    public static final String PHOTO_IMAGE_PATH = "photo_image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = System.getProperty("garage.picker.image", "");
        if (!image.isEmpty() && new File(image).isFile()) {
            setResult(RESULT_OK, new Intent().putExtra(PHOTO_IMAGE_PATH, image));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
