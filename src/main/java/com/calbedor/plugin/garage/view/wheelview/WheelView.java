/*
 * Draws up to five rows of adapter text centred on the current item and turns vertical drags into
 * whole-row steps. Apart from its initial value, currentItem changes only in setCurrentItem. That
 * method clamps the index into the adapter's range and tells each changing listener only when the
 * index really changes, which lets listeners, such as the date picker's, call into other wheels in
 * turn. setAdapter leaves currentItem as it was, so callers set the item again after changing the
 * adapter.
 */
package com.calbedor.plugin.garage.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item in the middle, its neighbours above and below. Dragging
 * moves the current item by one per row height; every change is told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Odd, so the current item sits in the middle: offsets run from -2 to 2, since 5 / 2 is 2 in
     * integer division.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private int currentItem;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (kept within the adapter's items) and tells the listeners of a change. */
    public void setCurrentItem(int index) {
        // With no adapter or no items, nothing changes and no listener is told.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // With 12 items, index 15 becomes 11 and -3 becomes 0. invalidate still runs when the
        // clamped index equals the current one.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private float rowHeight() {
        // A row is twice the text size. At 18sp and a scaledDensity of 2, the text is 36px and
        // each row is 72px, so five rows ask for 360px of height.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float middle = getHeight() / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size to the row's middle lowers the baseline, so the
            // glyphs sit roughly centred on their row.
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, middle + offset * rowHeight() + paint.getTextSize() / 3,
                    paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Drag distance divided by row height, truncated toward zero. Dragging up 150px with
            // 72px rows gives 2 rows forward, and lastY moves by only 144px, so the leftover 6px
            // counts toward the next move.
            int rows = (int) ((lastY - event.getY()) / rowHeight());
            if (rows != 0) {
                lastY -= rows * rowHeight();
                setCurrentItem(currentItem + rows);
            }
        }
        return true;
    }
}
