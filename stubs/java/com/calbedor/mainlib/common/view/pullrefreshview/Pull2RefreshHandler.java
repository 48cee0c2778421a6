package com.calbedor.mainlib.common.view.pullrefreshview;

import android.view.View;

/** Stand-in for the host pull-to-refresh frame's handler. */
public interface Pull2RefreshHandler {
    boolean checkCanDoRefresh(Pull2RefreshFrameLayout frame, View content, View header);

    void onRefreshBegin(Pull2RefreshFrameLayout frame);
}
