package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the host's pull-to-refresh list: a ListView in a frame. A downward pull at the top of the list
 * (or startRefreshing) calls the refresh callbacks; onRefreshComplete ends the refresh.
 */
public class AHRefreshableListView extends FrameLayout {

    private static final int PULL_DISTANCE = 120;

    private final ListView listView;
    private RefreshableView.OnRefreshListener refreshListener;
    private RefreshableView.PullToRefreshCallback pullCallback;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private float downY;

    public AHRefreshableListView(Context context) {
        this(context, null);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    public void setEmptyView(View view) {
        listView.setEmptyView(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setSelectionAfterHeaderView() {
        listView.setSelectionAfterHeaderView();
    }

    public void setOnRefreshListener(RefreshableView.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullToRefreshCallback(RefreshableView.PullToRefreshCallback callback) {
        pullCallback = callback;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull does. */
    public void startRefreshing() {
        if (!pullRefreshEnabled || refreshing) {
            return;
        }
        refreshing = true;
        if (pullCallback != null) {
            pullCallback.onPullToRefresh(true);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > PULL_DISTANCE
                && !listView.canScrollVertically(-1)) {
            startRefreshing();
        }
        return super.dispatchTouchEvent(ev);
    }
}
