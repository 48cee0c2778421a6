package com.calbedor.commonlib.view.alert;

import android.app.Activity;
import android.widget.Button;
import android.widget.Toast;

/** Stand-in for the host's snackbar: a plain Toast with the tip. */
public class AHCustomSnackbar {

    public static void createTextTip(Activity activity, String tip, Button anchor, int duration) {
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    }
}
