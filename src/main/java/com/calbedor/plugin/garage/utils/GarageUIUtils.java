/*
 * Holds a static helper that puts the back-arrow selector drawable on the left side of a given
 * TextView, sized as a square of ScreenUtils.dpToPxInt(context, 18.0F) pixels.
 */
package com.calbedor.plugin.garage.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.garage.R;

/**
 * 这是UI方面的工具类
 * @ClassName: GarageUIUtils
 */
public class GarageUIUtils {


    /**
     * 设置返回标记
     * @param context
     * @param backTextView
     */
    public static void changeBackIcon(Context context, TextView backTextView) {
        Drawable returnIcon = context.getResources().getDrawable(R.drawable.bar_btn_icon_returntext_selector);
        int size = ScreenUtils.dpToPxInt(context, 18.0F);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first;
        // without them the icon would have no size.
        returnIcon.setBounds(0, 0, size, size);
        backTextView.setCompoundDrawables(returnIcon, null, null, null);
    }
}
