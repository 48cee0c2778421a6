/*
 * Puts a spinner beside the message in one padded row; show builds and displays it.
 */
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for the host's progress dialog: a spinner and a message. */
public class AHCustomProgressDialog extends Dialog {

    public AHCustomProgressDialog(Context context, String message) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        box.addView(text);
        setContentView(box);
    }

    public static AHCustomProgressDialog show(Context context, String message) {
        AHCustomProgressDialog dialog = new AHCustomProgressDialog(context, message);
        dialog.show();
        return dialog;
    }
}
