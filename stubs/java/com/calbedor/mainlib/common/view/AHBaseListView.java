package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Stand-in for the host's list view: a plain ListView. */
public class AHBaseListView extends ListView {

    public AHBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
