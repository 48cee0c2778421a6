/*
 * Specialises AHNestedScrollParent by naming which child views act as its header, middle and
 * container parts, each looked up by resource id in this view's own subtree.
 */
package com.calbedor.plugin.garage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent;
import com.calbedor.plugin.garage.R;

public class CarFileNestedScrollParent extends AHNestedScrollParent {
    public CarFileNestedScrollParent(Context context) {
        super(context);
    }

    public CarFileNestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarFileNestedScrollParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * findViewById returns null when the layout holding this view lacks the id, and each call
     * searches the subtree again.
     */
    protected View getHeaderView() {
        return findViewById(R.id.layout_rn_content);
    }

    protected View getMiddleView() {
        return findViewById(R.id.id_nested_scroll_parent_middle_view);
    }

    protected View getContainerView() {
        return findViewById(R.id.id_nested_scroll_parent_container);
    }
}
