package com.calbedor.commonlib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Stand-in for the host's view pager: the support ViewPager. */
public class AHViewPager extends ViewPager {

    public AHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
