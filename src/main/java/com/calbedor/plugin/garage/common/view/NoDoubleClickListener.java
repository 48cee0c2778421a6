/*
 * Passes a click on to onNoDoubleClick only when more than 2000 ms have passed since the last
 * click this listener instance passed on.
 */
package com.calbedor.plugin.garage.common.view;

import android.view.View;

/**
 * click事件支持功能类，防止快速点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener{

    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict and dropped clicks do not move the timestamp: after a click
        // accepted at t=0, clicks at 1500 and 2000 ms are dropped and one at 2001 ms is passed on.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
