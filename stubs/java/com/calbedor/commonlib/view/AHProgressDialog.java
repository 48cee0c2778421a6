package com.calbedor.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Stand-in for the host's progress dialog: a dialog showing the given view. */
public class AHProgressDialog extends Dialog {

    public AHProgressDialog(Context context) {
        super(context);
    }

    public static AHProgressDialog show(Context context, View content, boolean cancelable) {
        AHProgressDialog dialog = new AHProgressDialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
