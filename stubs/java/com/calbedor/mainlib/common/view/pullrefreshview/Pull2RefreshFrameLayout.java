package com.calbedor.mainlib.common.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the host pull-to-refresh frame: a downward pull (or autoRefresh) that the handler allows
 * begins a refresh; refreshComplete ends it. The timing and look settings are kept only.
 */
public class Pull2RefreshFrameLayout extends FrameLayout {

    private static final int PULL_DISTANCE = 120;

    private Pull2RefreshHandler handler;
    private View header;
    private boolean pullToRefresh = true;
    private boolean refreshing;
    private float downY;

    public Pull2RefreshFrameLayout(Context context) {
        super(context);
    }

    public Pull2RefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(Pull2RefreshHandler handler) {
        this.handler = handler;
    }

    public void setHeaderView(View header) {
        this.header = header;
    }

    public void addPtrUIHandler(Object uiHandler) {
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setDurationToClose(int duration) {
    }

    public void setDurationToCloseHeader(int duration) {
    }

    public void setPinContent(boolean pinContent) {
    }

    public void setResistance(float resistance) {
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Begins a refresh without a pull. */
    public void autoRefresh() {
        if (!refreshing && handler != null) {
            refreshing = true;
            handler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > PULL_DISTANCE && pullToRefresh
                && handler != null && getChildCount() > 0 && handler.checkCanDoRefresh(this, getChildAt(0), header)) {
            autoRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }
}
