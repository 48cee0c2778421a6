/*
 * Builds a vertical box of title, message and a row with cancel then OK; each button stays hidden
 * until bound, and a bound tap dismisses the dialog before calling its listener, which may be
 * null.
 */
package com.calbedor.commonlib.view.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the host's alert: a title, a message, and OK and cancel buttons that dismiss it and act. */
public class AHCustomDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button okButton;
    private final Button cancelButton;

    public AHCustomDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 40, 40, 40);
        titleView = new TextView(context);
        messageView = new TextView(context);
        okButton = new Button(context);
        cancelButton = new Button(context);
        box.addView(titleView);
        box.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        box.addView(buttons);
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        setContentView(box);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public AHCustomDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public void setOkBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(okButton, text, listener);
    }

    public void setCancelBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(cancelButton, text, listener);
    }

    private void bind(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public static AHCustomDialog showOKAndCancelDialog(Activity activity, String title, String message, String okText,
            View.OnClickListener okListener, String cancelText, View.OnClickListener cancelListener) {
        AHCustomDialog dialog = new AHCustomDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkBtnOnClickListener(okText, okListener);
        dialog.setCancelBtnOnClickListener(cancelText, cancelListener);
        dialog.show();
        return dialog;
    }
}
