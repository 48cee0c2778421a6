/*
 * Bottom popup that lets the user pick a short-name character from a grid of buttons and reports
 * the pick through ClickProvince. The constructor inflates popup_window_province_choice, labels
 * its buttons in order from provinceTitle and gives each an id built from its index. onClick turns
 * that id back into the index, looks up the matching provinceId and title, then closes the popup.
 * The two lookup methods convert between the parallel arrays without showing anything.
 */
package com.calbedor.plugin.garage.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.plugin.garage.R;

import java.util.Arrays;
import java.util.List;

public class ProvinceShortNamePopupWindow extends AHCompatPopupWindow implements
		OnClickListener {

	/**
	 * provinceTitle and provinceId are parallel: both hold 31 entries and index i in one matches
	 * index i in the other, so any edit has to keep them aligned.
	 */
	private final String[] provinceTitle = new String[] { "京", "沪", "浙", "苏",
			"粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂",
			"湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼",
			"青", "新", "藏" };
	private final Integer[] provinceId = new Integer[] { 110000, 310000,
			330000, 320000, 440000, 370000, 140000, 130000, 410000, 510000,
			500000, 210000, 220000, 230000, 340000, 420000, 430000, 360000,
			350000, 610000, 620000, 640000, 150000, 120000, 520000, 530000,
			450000, 460000, 630000, 650000, 540000 };
	private Activity mActivity;
	/**
	 * Buttons labelled here get ids PROVINCE_BTN + index, that is 10000 to 10030.
	 */
	private final int PROVINCE_BTN = 10000;
	private ClickProvince clickProvince;

	/**
	 * Optional; without a listener a click still closes the popup.
	 */
	public void setClickProvince(ClickProvince clickProvince) {
		this.clickProvince = clickProvince;
	}

	public interface ClickProvince {
		public void onClickProvince(int provinceId, String shortName);
	}

	/**
	 * 根据省份id获取简称
	 */
	public String getShortNameByProvinceId(Integer pId) {
		// indexOf compares by equals, so any Integer with the same value matches; e.g. 310000 is
		// at index 1 and gives 沪, while an unknown id or null gives an empty string.
		List<Integer> proIdList = Arrays.asList(provinceId);
		int index = proIdList.indexOf(pId);
		return -1 != index ? provinceTitle[index] : "";
	}

	/**
	 * 根据省份简称获取省份id
	 */
	public int getProvinceId4Name(String provinceName) {
		// Returns -1 when no title matches, null included; e.g. 浙 gives 330000.
		int id = -1;
		for (int i = 0; i < provinceTitle.length && i < provinceId.length; i++) {
			if (provinceTitle[i].equals(provinceName)) {
				id = provinceId[i];
				break;
			}
		}
		return id;
	}

	public ProvinceShortNamePopupWindow(Activity activity) {
		super();
		this.mActivity = activity;
		int darkBg = Color.parseColor("#D8DBE0");
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.popup_window_province_choice,
				null);
		LinearLayout linearLayout = (LinearLayout) root
				.findViewById(R.id.provice_window);
		linearLayout.setBackgroundColor(darkBg);
		int p_index = 0;
		// Expects the first four children of provice_window to be row LinearLayouts whose cells
		// are LinearLayouts with a Button as first child; p_index counts every cell, so cells past
		// the 31st are left as the layout defines them.
		for (int i = 0; i < 4; i++) {
			LinearLayout lay = (LinearLayout) linearLayout.getChildAt(i);
			for (int j = 0; j < lay.getChildCount(); j++) {
				Button btn = (Button) ((LinearLayout) lay.getChildAt(j))
						.getChildAt(0);
				if (p_index < provinceTitle.length) {
					btn.setText(provinceTitle[p_index]);
					btn.setTextSize(16);
					btn.setId(PROVINCE_BTN + p_index);
					btn.setOnClickListener(this);
					btn.setTextColor(mActivity.getResources().getColorStateList(
							R.color.btn_province_text));
					btn.setBackgroundDrawable(mActivity.getResources()
							.getDrawable(R.drawable.btn_province_selector));
				}
				p_index++;
			}
		}
		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AntiPopupAnimation);
		// Gives the popup window a semi-transparent dark background drawable.
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}

	/**
	 * Hides the soft keyboard of the given view's window first, then anchors to the bottom centre
	 * of the activity's decor view; a second call while the popup is showing only hides the
	 * keyboard.
	 */
	public void showAtWindowBottom(View fucusView) {
		((InputMethodManager) mActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						fucusView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		if (!isShowing()) {
			showAtLocation(mActivity.getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void close() {
		// Does nothing when the popup is already hidden, so it can be called repeatedly.
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View arg0) {
		int vid = arg0.getId();
		// Ids from 10000 to 10049 count as province buttons; the index recovered from the id
		// selects the matching pair from both arrays.
		if (PROVINCE_BTN <= vid && vid < (PROVINCE_BTN + 50)) { // 点击省简称
			if(clickProvince != null){
				int index = vid - PROVINCE_BTN;
				clickProvince.onClickProvince(provinceId[index], provinceTitle[index]);
			}
			close();
		}
	}

}
