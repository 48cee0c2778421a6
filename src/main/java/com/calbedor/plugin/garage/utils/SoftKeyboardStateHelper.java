/*
 * Watches each global layout of the given root view and tells the registered listeners when the
 * soft keyboard opens or closes. The constructor registers the helper with the root view's
 * ViewTreeObserver, so listeners added afterwards hear only of later changes. onGlobalLayout
 * compares the hidden height with a threshold scaled by density, and isSoftKeyboardOpened makes
 * each open or close be reported once rather than on every layout.
 */
package com.calbedor.plugin.garage.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from how much of the root view's height the window still
 * shows (a keyboard hides more than 100dp).
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard that is already open at the first layout is reported as opened
     * on that layout.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        // The root view's full height minus the height of the visible window frame; a 1920px root
        // with a visible frame from 0 to 1100 gives 820px hidden.
        int heightDiff = activityRootView.getRootView().getHeight() - (visible.bottom - visible.top);
        // 100dp in pixels: at density 3.0 this is 300, so the 820px above counts as an open
        // keyboard.
        int threshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
