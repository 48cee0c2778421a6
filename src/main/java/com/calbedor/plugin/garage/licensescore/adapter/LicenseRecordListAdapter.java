/*
 * Adapter for a list of traffic violation records, one row per LicenseRecordBean, recycling rows
 * through a ViewHolder kept in each view's tag. Each row shows the points deducted, the fine, the
 * time, the location and the description of one record. The point and fine values are shown as
 * given, between fixed labels and units.
 */
package com.calbedor.plugin.garage.licensescore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.licensescore.bean.LicenseRecordBean;

import java.util.List;

public class LicenseRecordListAdapter extends BaseAdapter {

	Context context;
	List<LicenseRecordBean> list;
	int screenwidth;

	public LicenseRecordListAdapter(Context context, List<LicenseRecordBean> list) {
		this.context = context;
		this.list = list;
		screenwidth = ScreenUtils.getScreenWidth(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LicenseRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only new rows are inflated; recycled rows reuse the holder stored in their tag by
			// the ViewHolder constructor.
			convertView = View.inflate(context, R.layout.license_violate_reocder_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LicenseRecordBean bean = list.get(position);
		String score = bean.getScore();
		// Score "3" shows as "扣分:\t\t3分" (points deducted); a null score is shown as the text
		// "null" between the label and unit.
		holder.tvScore.setText("扣分:\t\t"+score+"分");
		String money = bean.getPay();
		// Same pattern as the score: pay "200" shows as "罚款:\t\t200元", a fine in yuan.
		holder.tvMoney.setText("罚款:\t\t"+money+"元");
		holder.tvDate.setText(bean.getTime());
		holder.tvAddress.setText(bean.getLocation());
		holder.tvReason.setText(bean.getContent());

		return convertView;
	}

	public static class ViewHolder {

		TextView tvScore;
		TextView tvMoney;
		TextView tvDate;
		TextView tvAddress;
		TextView tvReason;

		/**
		 * Looks up the five text views once and stores the holder as the view's tag so getView can
		 * skip later lookups.
		 */
		public ViewHolder(View convertView) {
			tvScore = (TextView) convertView.findViewById(R.id.license_scoer_tv);
			tvMoney = (TextView) convertView.findViewById(R.id.license_money_tv);
			tvDate = (TextView) convertView.findViewById(R.id.license_date_tv);
			tvAddress = (TextView) convertView.findViewById(R.id.license_address_tv);
			tvReason = (TextView) convertView.findViewById(R.id.license_reason_tv);
			convertView.setTag(this);
		}
	}

}
