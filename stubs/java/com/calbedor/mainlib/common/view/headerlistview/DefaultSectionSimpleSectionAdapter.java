package com.calbedor.mainlib.common.view.headerlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's section adapter: the map's keys are the sections, in its order, each a header row
 * followed by its items. A subclass draws an item in getItemView; a header shows its key.
 */
public class DefaultSectionSimpleSectionAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> sections = new ArrayList<>();
    private final List<List<?>> items = new ArrayList<>();

    public DefaultSectionSimpleSectionAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setData(Map<String, ? extends List<?>> data) {
        sections.clear();
        items.clear();
        for (Map.Entry<String, ? extends List<?>> entry : data.entrySet()) {
            sections.add(entry.getKey());
            items.add(entry.getValue());
        }
        notifyDataSetChanged();
    }

    public Object getItem(int section, int position) {
        return items.get(section).get(position);
    }

    /** The item's view; the subclass draws it. */
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(String.valueOf(getItem(section, position)));
        return view;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 8, 24, 8);
        view.setBackgroundColor(0xFFF5F5F5);
        view.setText(sections.get(section));
        return view;
    }

    /** The first row (the header) of the section. */
    public int getPositionForSection(int section) {
        int row = 0;
        for (int i = 0; i < section; i++) {
            row += items.get(i).size() + 1;
        }
        return row;
    }

    public int getSectionForPosition(int row) {
        int section = 0;
        while (section < sections.size() - 1 && getPositionForSection(section + 1) <= row) {
            section++;
        }
        return section;
    }

    /** The row's position in its section, or -1 for the section's header. */
    public int getPositionInSectionForPosition(int row) {
        return row - getPositionForSection(getSectionForPosition(row)) - 1;
    }

    @Override
    public int getCount() {
        int count = sections.size();
        for (List<?> list : items) {
            count += list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int row) {
        int position = getPositionInSectionForPosition(row);
        int section = getSectionForPosition(row);
        return position < 0 ? sections.get(section) : getItem(section, position);
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int row) {
        return getPositionInSectionForPosition(row) < 0 ? 0 : 1;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(row);
        int position = getPositionInSectionForPosition(row);
        return position < 0 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, position, convertView, parent);
    }
}
