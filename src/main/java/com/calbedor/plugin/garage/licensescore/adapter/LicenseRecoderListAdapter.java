package com.calbedor.plugin.garage.licensescore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.licensescore.bean.LicenseRecoderBean;

import java.util.List;

/**
 * Lists violation records with points, fine, time, place and content.
 */
public class LicenseRecoderListAdapter extends BaseAdapter {

	Context context;
	List<LicenseRecoderBean> list;
	int screenwidth;

	public LicenseRecoderListAdapter(Context context, List<LicenseRecoderBean> list) {
		this.context = context;
		this.list = list;
		screenwidth = ScreenUtils.getScreenWidth(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LicenseRecoderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.license_violate_reocder_item, null);
			mHolder = new ViewHolder(convertView);
		} else {
			// The tag is set in the ViewHolder constructor, so a recycled view always carries its
			// holder.
			mHolder = (ViewHolder) convertView.getTag();
		}
		LicenseRecoderBean bean = list.get(position);
		String scoer = bean.getScore();
		// For a score of "3" this shows "扣分:\t\t3分". A null score shows "null".
		mHolder.tvScoer.setText("扣分:\t\t"+scoer+"分");
		String money = bean.getPay();
		// For a pay of "200" this shows "罚款:\t\t200元". A null pay shows "null".
		mHolder.tvMoney.setText("罚款:\t\t"+money+"元");
		mHolder.tvDate.setText(bean.getTime());
		mHolder.tvAddress.setText(bean.getLocation());
		mHolder.tvReason.setText(bean.getContent());

		return convertView;
	}

	public static class ViewHolder {

		TextView tvScoer;
		TextView tvMoney;
		TextView tvDate;
		TextView tvAddress;
		TextView tvReason;

		public ViewHolder(View convertView) {
			tvScoer = (TextView) convertView.findViewById(R.id.license_scoer_tv);
			tvMoney = (TextView) convertView.findViewById(R.id.license_money_tv);
			tvDate = (TextView) convertView.findViewById(R.id.license_date_tv);
			tvAddress = (TextView) convertView.findViewById(R.id.license_address_tv);
			tvReason = (TextView) convertView.findViewById(R.id.license_reason_tv);
			convertView.setTag(this);
		}
	}

}
