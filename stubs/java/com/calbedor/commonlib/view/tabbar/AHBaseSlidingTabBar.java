package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/** Stand-in for the host's sliding tab bar base: a horizontal scroll view. */
public class AHBaseSlidingTabBar extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(int position, View v, ViewGroup parent);
    }

    public AHBaseSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
