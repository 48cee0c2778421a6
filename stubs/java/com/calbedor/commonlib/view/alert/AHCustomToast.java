package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the host's custom toast: a plain Toast (the int is the host's duration kind). */
public class AHCustomToast {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
