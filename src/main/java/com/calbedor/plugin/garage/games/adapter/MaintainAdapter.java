/*
 * Binds a list of GarageGameServerBean records to list rows, each inflated from
 * garage_maintain_item and showing two text fields of one record. getCount, getItem and getView
 * all read the one list passed to the constructor, so a null list makes getCount throw. Rows are
 * recycled: getView inflates only when convertView is null, and ViewHolder stores itself as the
 * row's tag so that reused rows skip the findViewById lookups.
 */
package com.calbedor.plugin.garage.games.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;

import java.util.List;

public class MaintainAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so later changes the caller makes to this list show up on the
     * next getCount or getView.
     */
    private List<GarageGameServerBean> mainTainBeen;
    private Context context;

    public MaintainAdapter(Context context, List<GarageGameServerBean> mainTainBeen) {
        this.context = context;
        this.mainTainBeen = mainTainBeen;
    }

    @Override
    public int getCount() {
        return mainTainBeen.size();
    }

    @Override
    public GarageGameServerBean getItem(int position) {
        return mainTainBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.garage_maintain_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            // The cast holds because every row this adapter inflates gets its holder as the tag in
            // the ViewHolder constructor.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GarageGameServerBean mainTainBean = mainTainBeen.get(position);
        // ext1 fills the view with id garage_last_maintain_time_tv and ext2 fills
        // garage_travle_mileage_tv.
        viewHolder.timeTv.setText(mainTainBean.getExt1());
        viewHolder.mileageTv.setText(mainTainBean.getExt2());
        return convertView;
    }

    class ViewHolder {
        TextView timeTv;
        TextView mileageTv;

        ViewHolder(View convertView) {
            // The tag is set first so the else branch of getView can get this holder back from a
            // recycled row.
            convertView.setTag(this);
            timeTv = (TextView) convertView.findViewById(R.id.garage_last_maintain_time_tv);
            mileageTv = (TextView) convertView.findViewById(R.id.garage_travle_mileage_tv);
        }
    }
}
