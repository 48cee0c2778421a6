package com.calbedor.plugin.garage.common.choosecity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The drawer that slides the chosen province's cities in over the province list.
 */
public class VioSlidingDrawer extends SlidingDrawer {

    public VioSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
