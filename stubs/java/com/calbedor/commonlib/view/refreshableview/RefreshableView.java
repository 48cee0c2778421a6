package com.calbedor.commonlib.view.refreshableview;

/** Stand-in for the host's pull-to-refresh callbacks. */
public class RefreshableView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface PullToRefreshCallback {
        boolean onPullToRefresh(boolean isUserManual);
    }
}
