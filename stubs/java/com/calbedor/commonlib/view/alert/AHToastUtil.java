package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the host's toasts: a plain Toast (the int is the host's icon kind, not shown). */
public class AHToastUtil {

    public static Toast makeText(Context context, int kind, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int kind, String text, int icon) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /** A progress dialog with the message, shown. */
    public static AHCustomProgressDialog makeTextForProgress(Context context, String text) {
        return AHCustomProgressDialog.show(context, text);
    }
}
