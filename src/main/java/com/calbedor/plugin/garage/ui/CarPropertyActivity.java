/*
 * Lets the user mark a car as new or used and hands the choice back to the caller that started it.
 * onCreate reads the int extra CAR_PROPERTY_VALUE and highlights the matching row. initialize must
 * run first, because chooseItem and resetItem use the views it looks up. Tapping a row writes 1 or
 * 2 back into the same intent, sets RESULT_OK and finishes. The close button finishes without
 * setting a result here.
 */
package com.calbedor.plugin.garage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;
import com.calbedor.plugin.garage.R;

public class CarPropertyActivity extends BaseCustomAnimFragmentActivity implements View.OnClickListener{

	/**
	 * Extra key used both to receive the current choice and to return the new one. Values other
	 * than 1 and 2 leave both rows unselected.
	 */
	public static String CAR_PROPERTY_VALUE = "car_property_value";
	public static int CAR_PROPERTY_VALUE_NEW_CAR = 1;//新车
	public static int CAR_PROPERTY_VALUE_OLD_CAR = 2;//旧车
	/**
	 * Only used inside this screen to select a row in chooseItem.
	 */
	public enum CarProp {
		NEW_CAR , OLD_CAR
	};
	private ImageView btnFinish;
	private TextView 	titleTv;
	/**
	 * The incoming intent is reused as the result intent, so any other extras the caller put in it
	 * go back with the choice.
	 */
	private Intent 		requestIntent;
	private TextView 	mNewCar;
	private TextView 	mOldCar;
	private ImageView 	mNewCarIcon;
	private ImageView 	mOldCarIcon;

	protected Context 	context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestIntent = getIntent();
		// context must be set before initialize, which passes it to ResUtil.getColor for the
		// divider lines.
		context = this;
		setContentView(R.layout.car_property_activity);
		initialize();

		// A missing extra defaults to 1 and highlights the new-car row, while a value such as 3
		// falls to resetItem.
		int carProperty = requestIntent.getIntExtra(CAR_PROPERTY_VALUE, CAR_PROPERTY_VALUE_NEW_CAR);
		if(carProperty == CAR_PROPERTY_VALUE_NEW_CAR){
			chooseItem(CarProp.NEW_CAR);
		}else if(carProperty == CAR_PROPERTY_VALUE_OLD_CAR){
			chooseItem(CarProp.OLD_CAR);
		}else{
			resetItem();
		}
	}

	/**
	 *
	 * @param value NEW_CAR ,OLD_CAR
	 */
	private void chooseItem(CarProp value){
		// Both rows are reset first, so at most one ever shows the selected colour and icon.
		resetItem();
		if(value == CarProp.NEW_CAR) {
			mNewCar.setTextColor(getResources().getColor(R.color.textcolor01_2nd));
			mNewCarIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_icon_select));
		}else if(value == CarProp.OLD_CAR){
			mOldCar.setTextColor(getResources().getColor(R.color.textcolor01_2nd));
			mOldCarIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_icon_select));
		}
	}
	private void resetItem(){
		mNewCar.setTextColor(getResources().getColor(R.color.textcolor02_2nd));
		mOldCar.setTextColor(getResources().getColor(R.color.textcolor02_2nd));
		mNewCarIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_icon_selector));
		mOldCarIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_icon_selector));
	}

	private void initialize(){
		
		RelativeLayout newCarLayout = (RelativeLayout)findViewById(R.id.car_property_activity_new_car_layout);
		RelativeLayout oldCarLayout = (RelativeLayout)findViewById(R.id.car_property_activity_old_car_layout);
		// Both rows get the same selector background, set in code rather than taken from the
		// layout.
		newCarLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_color_10_01_selector));
		oldCarLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_color_10_01_selector));

		btnFinish = (ImageView) findViewById(R.id.tv_close);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("选择车辆属性");

		newCarLayout.setOnClickListener(this);
		oldCarLayout.setOnClickListener(this);
		btnFinish.setOnClickListener(this);

		mNewCar = (TextView)findViewById(R.id.car_property_activity_new_car_txt);
		mOldCar = (TextView)findViewById(R.id.car_property_activity_old_car_txt);
		// Rows start with the unselected look here, before onCreate applies the choice from the
		// extra.
		mNewCar.setTextColor(getResources().getColor(R.color.textcolor02_2nd));
		mOldCar.setTextColor(getResources().getColor(R.color.textcolor02_2nd));
		mNewCarIcon = (ImageView)findViewById(R.id.car_property_activity_new_car_choice_icon);
		mOldCarIcon = (ImageView)findViewById(R.id.car_property_activity_old_car_choice_icon);
		mNewCarIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_icon_selector));
		mOldCarIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_icon_selector));

		View line01 = findViewById(R.id.car_property_activity_line01);
		View line02 = findViewById(R.id.car_property_activity_line02);
		View line03 = findViewById(R.id.car_property_activity_line03);

		line01.setBackgroundColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
		line02.setBackgroundColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
		line03.setBackgroundColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
	}

	public void onSkinChangedFragmentActivity() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Close finishes without calling setResult here.
			case R.id.tv_close: {
				finish();
				break;
			}
			case R.id.car_property_activity_new_car_layout:{
				// The highlight is updated just before the result is set and the screen finishes.
				chooseItem(CarProp.NEW_CAR);
				requestIntent.putExtra(CAR_PROPERTY_VALUE, CAR_PROPERTY_VALUE_NEW_CAR);
				setResult(RESULT_OK, requestIntent);
				finish();
				break;
			}
			case R.id.car_property_activity_old_car_layout:{
				chooseItem(CarProp.OLD_CAR);
				requestIntent.putExtra(CAR_PROPERTY_VALUE, CAR_PROPERTY_VALUE_OLD_CAR);
				setResult(RESULT_OK, requestIntent);
				finish();
				break;
			}
			default:
				break;

		}
	}
}
