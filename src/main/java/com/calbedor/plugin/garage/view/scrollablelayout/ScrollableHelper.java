/*
 * Answers whether the currently registered scrollable view is scrolled to its top, and passes
 * fling or smooth-scroll requests on to it. A caller sets a container with
 * setCurrentScrollableContainer, and isTop and smoothScrollBy read the view from that container
 * again on every call. isTop picks a top-check by the view's concrete type, and for a tagged React
 * Native host it searches the host's children for a ScrollView. A missing container or view counts
 * as being at the top.
 */
package com.calbedor.plugin.garage.view.scrollablelayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.facebook.react.views.scroll.ReactScrollView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * The only shared state. While it is null, isTop returns true and smoothScrollBy does nothing.
     */
    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    public static BaseScrollableContainer create(Object fragment) {
        return new BaseScrollableContainer(fragment);
    }

    public static class BaseScrollableContainer implements ScrollableContainer {
        private ListView listView;

        /**
         * Reflection finds a public no-argument getScrollableView on the object's class and casts
         * its result to ListView. If the method is missing or throws, or its result is not a
         * ListView, the exception is printed and listView stays null, so isTop later reports true.
         */
        private BaseScrollableContainer(Object object) {
            Class<?> cl = object.getClass();
            try {
                Method method = cl.getMethod("getScrollableView");
                listView = (ListView) method.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public View getScrollableView() {
            return listView;
        }
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * Starts at true, so a null view and a tagged host without a ScrollView both count as top.
     */
    public boolean isTop() {
        boolean result = true;
        View scrollableView = getScrollableView();
        if (scrollableView != null) {
            if (scrollableView instanceof AHRefreshableListView) {
                result = isAHRefreshableListView((AHRefreshableListView) scrollableView);
            } else if (scrollableView instanceof RecyclerView) {
                result = isRecyclerView((RecyclerView) scrollableView);
            } else if (scrollableView instanceof ListView) {
                result = isListViewScrollable((ListView) scrollableView);

            } else if (scrollableView instanceof ReactScrollView) {
                // The cast works because ReactScrollView extends ScrollView.
                result = isScrollViewTop((ScrollView) scrollableView);
            } else if (scrollableView.getTag() != null && "AHCommRNFragment".equals(scrollableView.getTag()) && scrollableView instanceof ViewGroup) {
                List<ScrollView> scrollViews = getChildViews(scrollableView);
                LogUtil.d("scrollhelper", "AHCommRNFragment size:" + scrollViews.size());
                if (!CollectionUtils.isEmpty(scrollViews)) {
                    ScrollView scrollView = scrollViews.get(0);
                    result = isScrollViewTop(scrollView);
                }
            } else {
                // In debug builds an unsupported view type fails fast. In release builds isTop
                // falls back to true.
                if (AHClientConfig.getInstance().isDebug()) {
                    throw new IllegalStateException("scrollableView must be a instance of AHRefreshableListView or RecyclerView");
                }
            }
        }
        return result;
    }

    private boolean isScrollViewTop(ScrollView scrollableView) {
        boolean result = false;
        ScrollView scrollView = scrollableView;
        if (scrollView != null) {
            int scrollViewY = scrollView.getScrollY();
            // Uses <= rather than ==, so a negative scrollY from overscroll still counts as top.
            if (scrollViewY <= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Breadth-first search that stops descending once it reaches a ScrollView. A group's direct
     * ScrollView children are added at once, and nested groups are queued. For example, a root
     * with children [group A holding ScrollView C, ScrollView B] gives [B, C]. If the root is
     * itself a ScrollView, the result is just that view.
     */
    private List<ScrollView> getChildViews(View v) {
        List<ScrollView> views = new ArrayList<>();
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            LinkedList<ViewGroup> linkedList = new LinkedList<>();
            linkedList.add(viewGroup);
            while (!linkedList.isEmpty()) {
                ViewGroup viewGroup1 = linkedList.removeFirst();
                if (viewGroup1 instanceof ScrollView) {
                    views.add((ScrollView) viewGroup1);
                } else {
                    for (int i = 0; i < viewGroup1.getChildCount(); i++) {
                        View view = viewGroup1.getChildAt(i);
                        if (view instanceof ScrollView) {
                            views.add((ScrollView) view);
                        } else if (view instanceof ViewGroup)
                            linkedList.addLast((ViewGroup) view);
                    }
                }
            }
        }
        return views;
    }

    private static boolean isAHRefreshableListView(AHRefreshableListView scrollableView) {
        if (scrollableView != null) {
            int firstVisiblePosition = scrollableView.getListView().getFirstVisiblePosition();
            View topChildView = scrollableView.getListView().getChildAt(0);
            // An empty list has no child 0 and counts as top. Otherwise the first visible item
            // must be position 0 with its top edge at 0, so a top of -5 means the list is partly
            // scrolled.
            if (topChildView == null || (firstVisiblePosition == 0 && topChildView.getTop() == 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRecyclerView(RecyclerView scrollableView) {
        // canScrollVertically(-1) asks whether the view can still scroll upward. False means it is
        // at the top.
        return scrollableView != null && !scrollableView.canScrollVertically(-1);
    }

    private static boolean isListViewScrollable(ListView scrollableView) {
        return scrollableView != null && !scrollableView.canScrollVertically(-1);
    }

    @SuppressLint("NewApi")
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = ((AbsListView) scrollableView);
            if (Build.VERSION.SDK_INT >= 21) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        }
    }

}
