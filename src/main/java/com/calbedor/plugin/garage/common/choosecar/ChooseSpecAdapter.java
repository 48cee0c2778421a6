/*
 * Builds the row views for the spec list, while sections come from
 * DefaultSectionSimpleSectionAdapter. Each row shows a SpecEntity name, and recycled views are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.headerlistview.DefaultSectionSimpleSectionAdapter;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.SpecEntity;

public class ChooseSpecAdapter extends DefaultSectionSimpleSectionAdapter {

	private int mTextColor06;
	private Context cxt;

	public ChooseSpecAdapter(Context context) {
		super(context);
		cxt = context;
		// The color is read once at construction, so later skin changes do not reach this
		// adapter's rows.
		mTextColor06 = ResUtil.getColor(getContext(),
				"ahlib_textcolor06");
	}

	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		View view = convertView;
		// A negative section or position skips binding and returns convertView as given, possibly
		// null.
		if (section >= 0 && position >= 0) {
			SpecEntity brandsEntity = (SpecEntity) getItem(section, position);
			ViewHolder holder;
			// A row is inflated and its holder created only when no recycled view is passed in.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.choose_spec_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) view
						.findViewById(R.id.choose_spec_item_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.name.setText(brandsEntity.getName());
			holder.name.setTextColor(mTextColor06);
			// The selector background is set on every bind, so recycled rows keep a consistent
			// look.
			view.setBackgroundDrawable(cxt.getResources().getDrawable(R.drawable.bg_color_10_01_selector));
		}
		return view;
	}

	static class ViewHolder {
		TextView name;
	}

}
