/*
 * Draws each province of the sectioned list as a padded text row. Items from the base adapter are
 * cast to VioProvinceEntity, so every item given to it must be one.
 */
package com.calbedor.plugin.garage.common.choosecity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.headerlistview.DefaultSectionSimpleSectionAdapter;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;

/**
 * The provinces by first letter; the province whose cities are open is marked.
 */
public class VioProvinceListAdapter extends DefaultSectionSimpleSectionAdapter {

    /**
     * With -1 no row is marked until setSelectedProvinceId is called, unless some province has id
     * -1.
     */
    private int selectedProvinceId = -1;

    public VioProvinceListAdapter(Activity activity) {
        super(activity);
    }

    public void setSelectedProvinceId(int provinceId) {
        // Nothing is redrawn here; the caller must notify the adapter for rows to recolor.
        selectedProvinceId = provinceId;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        VioProvinceEntity province = (VioProvinceEntity) getItem(section, position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        row.setPadding(32, 28, 32, 28);
        row.setText(province.getName());
        row.setTextColor(ResUtil.getColor(getContext(),
                province.getProvinceid() == selectedProvinceId ? "ahlib_textcolor04" : "ahlib_textcolor02"));
        return row;
    }
}
