/*
 * Shows a drawer offering a choice between two car properties, new or old. Construction looks up
 * both rows' labels, radio icons and three divider lines, and paints them all in the unselected
 * style. Opening with a CarProp highlights that row, and opening without one clears both rows.
 * Tapping a row reports the matching CarProp to the listener and then passes the click to the base
 * class, but the tap itself never changes the highlight.
 */
package com.calbedor.plugin.garage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHMainDrawer;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.garage.R;

public class CarPropDrawer extends AHMainDrawer implements View.OnClickListener {

	/**
	 * Each value maps to one row and is either reported on tap or preselected on open.
	 */
	public static enum CarProp {
		NEW_CAR, OLD_CAR
	}

	private TextView mNewCar;
	private TextView mOldCar;

	private ImageView mNewCarIcon;
	private ImageView mOldCarIcon;

	/**
	 * Optional; while it is null, taps reach the base class with no notification.
	 */
	private OnSelectedListener onSelectedListener;

	public static interface OnSelectedListener {
		public void onSelected(CarProp carProp);
	}

	/**
	 * Clears any earlier highlight so that a plain open shows no row selected.
	 */
	@Override
	public void openDrawer() {
		resetItem();
		super.openDrawer();

	}

	/**
	 * Opens first and then highlights; chooseItem resets both rows itself, so no separate reset is
	 * needed here.
	 */
	public void openDrawer(CarProp carProp) {
		super.openDrawer();
		chooseItem(carProp);
	}

	/**
	 * Resets both rows, then gives only the matching row the selected text colour and icon; a null
	 * carProp leaves both rows unselected.
	 */
	private void chooseItem(CarProp carProp) {
		resetItem();
		if (carProp == CarProp.NEW_CAR) {
			mNewCar.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
			mNewCarIcon.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_icon_select));
		} else if (carProp == CarProp.OLD_CAR) {
			mOldCar.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
			mOldCarIcon.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_icon_select));
		}

	}

	/**
	 * Restores both rows to the unselected text colour and the selector icon, undoing any earlier
	 * chooseItem.
	 */
	private void resetItem() {
		mNewCar.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
		mOldCar.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
		mNewCarIcon.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio_icon_selector));
		mOldCarIcon.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio_icon_selector));
	}

	public CarPropDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CarPropDrawer(Context context) {
		super(context);
		initialize();
	}

	/**
	 * Runs straight after super, so the layout ids must already be findable; if any lookup returns
	 * null, the next setter throws NullPointerException.
	 */
	private void initialize() {
		RelativeLayout newCarLayout = (RelativeLayout) findViewById(R.id.car_prop_drawer_new_car_layout);
		RelativeLayout oldCarLayout = (RelativeLayout) findViewById(R.id.car_prop_drawer_old_car_layout);
		newCarLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_color_10_01_selector));
		oldCarLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_color_10_01_selector));
		// One listener serves both rows, and onClick tells them apart by view id.
		newCarLayout.setOnClickListener(this);
		oldCarLayout.setOnClickListener(this);
		mNewCar = (TextView) findViewById(R.id.car_prop_drawer_new_car_txt);
		mOldCar = (TextView) findViewById(R.id.car_prop_drawer_old_car_txt);
		mNewCar.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
		mOldCar.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));

		mNewCarIcon = (ImageView) findViewById(R.id.car_prop_drawer_new_car_choice_icon);
		mOldCarIcon = (ImageView) findViewById(R.id.car_prop_drawer_old_car_choice_icon);
		mNewCarIcon.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio_icon_selector));
		mOldCarIcon.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio_icon_selector));

		View line01 = findViewById(R.id.car_prop_drawer_line01);
		View line02 = findViewById(R.id.car_prop_drawer_line02);
		View line03 = findViewById(R.id.car_prop_drawer_line03);
		line01.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		line02.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
		line03.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04"));
	}

	@Override
	public View getMainView() {
		// Inflated without a parent view, so it is not attached here.
		View view = View.inflate(context, R.layout.car_prop_drawer, null);
		return view;
	}

	@Override
	public void onClickFinish() {
		// do nothing
	}

	@Override
	public void onClickCancel() {
		// do nothing
	}

	@Override
	public String getTitleName() {
		return "选择车辆属性";
	}

	@Override
	public View getSubView() {
		// Null means the drawer supplies no secondary view.
		return null;
	}

	@Override
	public void onClick(View v) {
		// Any id other than the two rows falls to default and notifies nothing.
		switch (v.getId()) {
		case R.id.car_prop_drawer_new_car_layout:
			if (onSelectedListener != null) {
				onSelectedListener.onSelected(CarProp.NEW_CAR);
			}
			break;
		case R.id.car_prop_drawer_old_car_layout:
			if (onSelectedListener != null) {
				onSelectedListener.onSelected(CarProp.OLD_CAR);
			}
			break;
		default:
			break;
		}
		// Runs after the listener, so the selection is reported before the base class handles the
		// click.
		super.onClick(v);
	}

	public OnSelectedListener getOnSelectedListener() {
		return onSelectedListener;
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

}
