package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.widget.ProgressBar;

/** Stand-in for the host pull-to-refresh header: a spinner. */
public class Pull2RefreshRingHeader extends ProgressBar {

    public Pull2RefreshRingHeader(Context context) {
        super(context);
    }
}
