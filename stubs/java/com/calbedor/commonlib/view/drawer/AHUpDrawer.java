package com.calbedor.commonlib.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the host's bottom drawer: the subclass's views sit at the bottom above an optional cancel
 * button; a tap outside or on cancel closes it.
 */
public class AHUpDrawer extends FrameLayout implements View.OnClickListener {

    private final LinearLayout content;
    private final Button cancel;

    public AHUpDrawer(Context context) {
        this(context, null);
    }

    public AHUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
        setVisibility(GONE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(this);
        content.addView(cancel);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(this);
    }

    public void addDrawerChildView(View child) {
        content.addView(child, content.getChildCount() - 1);
    }

    public void setCancelButtonEnable(boolean enable) {
        cancel.setVisibility(enable ? VISIBLE : GONE);
    }

    public void openDrawer() {
        setVisibility(VISIBLE);
    }

    public boolean isOpenDrawer() {
        return getVisibility() == VISIBLE;
    }

    public void closeDrawer() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if ((v == cancel || v == this) && isOpenDrawer()) {
            closeDrawer();
        }
    }
}
