package com.calbedor.commonlib.view.headerlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.calbedor.mainlib.common.view.headerlistview.DefaultSectionSimpleSectionAdapter;

import java.util.ArrayList;

/**
 * Stand-in for the host's indexed list: a sectioned list with a letter index down its right side. A row tap
 * reaches the listener with its section and position; a letter tap jumps to its section.
 */
public class AHQuickIndexListView extends FrameLayout {

    private final AHPinnedHeaderListView list;
    private final LetterListView letters;
    private DefaultSectionSimpleSectionAdapter adapter;

    public AHQuickIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new AHPinnedHeaderListView(context);
        letters = new LetterListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(letters, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public AHPinnedHeaderListView getListView() {
        return list;
    }

    public void setAdapter(DefaultSectionSimpleSectionAdapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter);
    }

    public Object getItem(int section, int position) {
        return adapter == null ? null : adapter.getItem(section, position);
    }

    public void setOnItemClickListener(final AHPinnedHeaderListView.OnItemClickListener listener) {
        list.setOnItemClickListener((parent, view, raw, id) -> {
            int section = adapter.getSectionForPosition(raw);
            int position = adapter.getPositionInSectionForPosition(raw);
            if (position < 0) {
                listener.onSectionClick(parent, view, section, id);
            } else {
                listener.onItemClick(parent, view, section, position, id);
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        list.setOnScrollListener(listener);
    }

    public void setLetters(ArrayList<LetterListView.LetterEntity> entities) {
        letters.setLetters(entities == null ? new ArrayList<LetterListView.LetterEntity>() : entities,
                letter -> list.setSelection(adapter.getPositionForSection(letter.section)));
    }

    public void setLetterListViewShowed(boolean showed) {
        letters.setVisibility(showed ? VISIBLE : GONE);
    }

    public void initOverlay(Activity activity, View rootView) {
    }

    public void dismissPopup() {
    }

    public void scrollToTop() {
        list.setSelection(0);
    }

    public void setDivider(Drawable divider) {
        list.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        list.setDividerHeight(height);
    }
}
