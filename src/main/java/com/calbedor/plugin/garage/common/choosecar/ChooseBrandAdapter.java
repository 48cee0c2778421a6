/*
 * Renders each brand row of the sectioned brand list, with a logo and a name per row.
 * ChooseBrandActivity hands it the letter-grouped map through setData, and getItemView looks up
 * the entry by section and position, reusing row views through a ViewHolder tag.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.headerlistview.DefaultSectionSimpleSectionAdapter;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.BrandEntity;

/**
 * 品牌列表 adapter
 */
public class ChooseBrandAdapter extends DefaultSectionSimpleSectionAdapter {

    /**
     * Name colour, read once in the constructor.
     */
    private int mTextColor06;
    private Context cxt;

    public ChooseBrandAdapter(Context context) {
        super(context);
        this.cxt=context;
        mTextColor06 = ResUtil.getColor(getContext(), "ahlib_textcolor06");
    }

    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A negative section or position returns convertView untouched, which may be null.
        if(section >= 0 && position >= 0){
            BrandEntity brandsEntity = (BrandEntity) getItem(section, position);
            ViewHolder holder;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.choose_brand_item, null);
                holder = new ViewHolder();
                holder.img = (AHImageView) row.findViewById(R.id.choose_brand_item_img);
                holder.name = (TextView) row.findViewById(R.id.choose_brand_item_name);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            // The local logo is set before the icon URL, so a reused row starts from it instead of
            // the previous brand's image.
            holder.img.setImageDrawable(ResUtil.getDrawable(getContext(), "ahlib_logo_80_80"));
            holder.img.setImageUrl(brandsEntity.getIconUrl());
            holder.name.setText(brandsEntity.getName());
            holder.name.setTextColor(mTextColor06);
            // The row background is reapplied on every bind, for new and reused rows alike.
            row.setBackgroundDrawable(cxt.getResources().getDrawable(R.drawable.bg_color_10_01_selector));
        }
        return row;
    }

    static class ViewHolder {
        AHImageView img;
        TextView name;
    }
}
