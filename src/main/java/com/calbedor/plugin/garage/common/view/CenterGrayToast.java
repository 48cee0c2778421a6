/*
 * Shows a toast centred on screen with a custom view: a vertical LinearLayout with the
 * center_toast_bg drawable, holding one centred 16sp TextView. Both constructors build this view
 * through init, and setText later changes the same TextView in place, so the text can change
 * before show is called.
 */
package com.calbedor.plugin.garage.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.garage.R;

public class CenterGrayToast extends Toast {
    private String showText;
    private Context context;
    private TextView tv;
    private LinearLayout layout;

    public CenterGrayToast(Context context, String s) {
        super(context);
        this.context = context;
        // showText has to be set before init runs, because init copies it into the TextView.
        this.showText = s;
        init();
    }

    public CenterGrayToast(Context context) {
        super(context);
        // Without a message, the label stays empty until setText is called.
        this.context = context;
        init();
    }

    private void init() {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.center_toast_bg));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);

        tv = new TextView(context);
        // Null or empty text is shown as an empty string.
        tv.setText(TextUtils.isEmpty(showText) ? "" : showText);
        tv.setTextColor(ResUtil.getColor(context, "ahlib_textcolor09"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(param);

        layout.addView(tv);

        // The custom view replaces Toast's default view, so text changes go through this class's
        // setText(String).
        setView(layout);
        setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Returns this so calls can chain, e.g. new CenterGrayToast(ctx).setText(msg).show().
     */
    public CenterGrayToast setText(String s) {
        this.showText = s;
        tv.setText(TextUtils.isEmpty(showText) ? "" : showText);
        return this;
    }
}
