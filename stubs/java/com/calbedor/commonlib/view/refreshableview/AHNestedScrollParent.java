package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for the host's nested-scroll parent: a vertical LinearLayout whose subclass names its parts. */
public class AHNestedScrollParent extends LinearLayout {

    public AHNestedScrollParent(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AHNestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AHNestedScrollParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    protected View getHeaderView() {
        return null;
    }

    protected View getMiddleView() {
        return null;
    }

    protected View getContainerView() {
        return null;
    }
}
