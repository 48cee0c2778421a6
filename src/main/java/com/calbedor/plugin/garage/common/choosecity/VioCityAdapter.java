/*
 * Draws one province's cities as padded text rows. setAllData and setSelectedList each rerun
 * refreshEnable, which recomputes every city's enable flag and disableCityName.
 * setSingleProvinceIdList recomputes nothing, so its ids only count once it is called before one
 * of those two.
 */
package com.calbedor.plugin.garage.common.choosecity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.garage.common.bean.VioCityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the open province. A city of a single-query province (singleProvinceIdList) cannot be chosen
 * together with a city of another province: while such a pair would arise, the city is not enabled and its
 * disableCityName names the single-query city. Chosen cities are marked; unsupported and disabled ones are
 * grey.
 */
public class VioCityAdapter extends BaseAdapter {

    private final Activity activity;
    private List<VioCityEntity> allData = new ArrayList<VioCityEntity>();
    private List<VioCityEntity> selectedList = new ArrayList<VioCityEntity>();
    private List<Integer> singleProvinceIdList = new ArrayList<Integer>();

    public VioCityAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAllData(List<VioCityEntity> allData) {
        this.allData = allData;
        refreshEnable();
        notifyDataSetChanged();
    }

    public void setSelectedList(List<VioCityEntity> selectedList) {
        this.selectedList = selectedList;
        // Unlike setAllData this does not call notifyDataSetChanged; the caller must, or rows keep
        // their old colors.
        refreshEnable();
    }

    public void setSingleProvinceIdList(List<Integer> singleProvinceIdList) {
        this.singleProvinceIdList = singleProvinceIdList;
    }

    /**
     * Example: a chosen city lies in province 1, which is in singleProvinceIdList, and the checked
     * city lies in province 2. The checked city is disabled and named after the chosen city. If
     * instead the chosen city's province 2 is not single and the checked city's province 1 is, the
     * checked city is disabled with its own name. Chosen cities in the city's own province are
     * skipped.
     */
    private void refreshEnable() {
        for (VioCityEntity city : allData) {
            // The reset comes first so flags from an earlier selection do not linger; within one
            // pass a later chosen city never re-enables, it may only overwrite the name.
            city.setEnable(true);
            for (VioCityEntity chosen : selectedList) {
                if (chosen.getParent() == city.getParent()) {
                    continue;
                }
                if (singleProvinceIdList.contains(chosen.getParent())) {
                    city.setEnable(false);
                    city.setDisableCityName(chosen.getName());
                } else if (singleProvinceIdList.contains(city.getParent())) {
                    city.setEnable(false);
                    city.setDisableCityName(city.getName());
                }
            }
        }
    }

    private boolean isSelected(VioCityEntity city) {
        for (VioCityEntity chosen : selectedList) {
            // Matched by cityid, not by reference, so equal cities from another list still count
            // as chosen.
            if (chosen.getCityid() == city.getCityid()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VioCityEntity city = allData.get(position);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        row.setPadding(32, 28, 32, 28);
        row.setText(city.getName());
        // Being chosen outranks the rest: a chosen city shows textcolor04 even if unsupported or
        // disabled; any support value other than 1 counts as unsupported.
        String color = isSelected(city) ? "ahlib_textcolor04"
                : city.getSupport() != 1 || !city.getEnable() ? "ahlib_textcolor03" : "ahlib_textcolor02";
        row.setTextColor(ResUtil.getColor(activity, color));
        return row;
    }
}
