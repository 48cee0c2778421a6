/*
 * Adapter for a list of driver's licenses, one row per LicenseBean, showing the license code, the
 * driver name and a line with the city and the validity date. Each row's content is forced to the
 * full screen width measured at construction. While isEditMode is true, each row shows a checkbox
 * that mirrors the bean's isChecked flag. The checkbox cannot take focus or clicks, so the list's
 * own item clicks drive selection, and the bean is stored in the checkbox tag for lookup.
 */
package com.calbedor.plugin.garage.licensescore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.licensescore.bean.LicenseBean;

import java.util.List;

public class LicenseListAdapter extends BaseAdapter {

	Context context;
	List<LicenseBean> list;
	/**
	 * Measured once in the constructor, so a later rotation or width change does not resize rows
	 * made afterwards.
	 */
	int screenwidth;

	public LicenseListAdapter(Context context, List<LicenseBean> list) {
		this.context = context;
		this.list = list;
		screenwidth = ScreenUtils.getScreenWidth(context);
	}

	/**
	 * Read in getView, so flipping it affects only rows bound afterwards; callers need
	 * notifyDataSetChanged to update visible rows.
	 */
	public boolean isEditMode = false;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LicenseBean getItem(int position) {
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
			// Inflated without a parent, so the content view's width is set explicitly to the
			// screen width just below.
			convertView = View.inflate(context, R.layout.license_item, null);
			View contentView = convertView.findViewById(R.id.license_item_content_ll);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			contentView.setLayoutParams(params);
			holder = new ViewHolder(convertView);
			// Without these two calls the checkbox would take the touch, and the list item click
			// would not fire.
			holder.checkBox.setFocusable(false);
			holder.checkBox.setClickable(false);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LicenseBean bean = list.get(position);
		if (isEditMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(bean.isChecked);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// Re-set on every bind so a recycled row's checkbox always refers to the bean it currently
		// shows.
		holder.checkBox.setTag(bean);
		holder.tvCode.setText(bean.getDrivercode());
		StringBuilder stringBuilder = new StringBuilder();
		// A null city becomes "", so the row reads "\t有效期至\t" plus the validity date; a null
		// validtime is appended as the text "null".
		String area = bean.getCityname()==null?"":bean.getCityname();
		stringBuilder.append(area).append("\t有效期至\t").append(bean.getValidtime());
		holder.tvStatus.setText(stringBuilder.toString());
		holder.tvName.setText(bean.getDrivername());
		return convertView;
	}

	/**
	 * Built only for freshly inflated rows; it stores itself as the row's tag, which the recycled
	 * branch of getView reads back.
	 */
	public static class ViewHolder {

		CheckBox checkBox;
		TextView tvCode;
		TextView tvStatus;
		TextView tvName;

		public ViewHolder(View convertView) {
			checkBox = (CheckBox) convertView.findViewById(R.id.license_selected_cb);
			tvCode = (TextView) convertView.findViewById(R.id.license_code_tv);
			tvStatus = (TextView) convertView.findViewById(R.id.license_status_tv);
			tvName = (TextView) convertView.findViewById(R.id.license_name_tv);
			convertView.setTag(this);
		}
	}
}
