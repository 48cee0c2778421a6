package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the host's classic pull-to-refresh frame. */
public class Pull2RefreshClassicFrameLayout extends Pull2RefreshFrameLayout {

    public Pull2RefreshClassicFrameLayout(Context context) {
        super(context);
    }

    public Pull2RefreshClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
