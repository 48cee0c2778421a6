package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the host's album picker (a device): it hands back, as the picked image, the file that the
 * system property garage.picker.image names (put in place by a test or the start); without one it cancels.
 */
public class SelectDirectoryActivity extends Activity {

    public static final int REQUEST_ALBUM = 2001;

    public static void invoke(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectDirectoryActivity.class), REQUEST_ALBUM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = System.getProperty("garage.picker.image", "");
        if (!image.isEmpty() && new File(image).isFile()) {
            ArrayList<SelectImageEntity> picked = new ArrayList<>();
            picked.add(new SelectImageEntity(image));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("topic_selected_image_list", picked));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
