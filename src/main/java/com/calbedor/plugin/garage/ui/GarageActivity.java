/*
 * Runs a two-page garage screen whose ViewPager holds a car list and a verified-car list, switched
 * by tapping a tab title or by swiping. onCreate first checks the launch URI, which may pick the
 * starting tab, then loads colors, builds the views and pages, logs a view count and applies the
 * starting tab. tabChange styles the tabs for a selection, records mCurrentIndex and moves the
 * pager, and the pager's listener sends swipes back to it. The add button and activity results use
 * mCurrentIndex and request codes to decide which flow to start and which lists to refresh.
 * Progress-dialog helpers surround the add-car request in addMyCar.
 */
package com.calbedor.plugin.garage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.adapter.CFragmentPagerAdapter;
import com.calbedor.plugin.garage.bean.AddLoveCarResult;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.common.constant.GarageUmsParam;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.fragment.GarageMyCarListFragment;
import com.calbedor.plugin.garage.fragment.GarageVerifyCarListFragment;
import com.calbedor.plugin.garage.request.AddLoveCarServant;

import java.util.ArrayList;
import java.util.List;

public class GarageActivity extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private RelativeLayout mTopbarLayout;
	private TextView mBackTextView;
	private TextView mTitleTextView;
	private ImageView mAddImageView;

	private RelativeLayout myCarBtnLayout;
	private RelativeLayout verifyCarBtnLayout;

	private TextView mCarTitle;
	private TextView mVerifyCarTitle;

	private View mBottomLine;
	private View mCarFocusLine;
	private View mVerifyCarFocusLine;

	/**
	 * Colors are read once in onCreate from app and library resources, then used by
	 * changeBgColorAndDrawable and tabChange.
	 */
	private int txtColor01;
	private int txtColor02;
	private int txtColor03;

	private int txtColor04;

	private int bgColor12;
	private int bgColor01;

	private int bgColor33;

	private ViewPager mViewPager;
	private CFragmentPagerAdapter mAdapter;

	private GarageMyCarListFragment mOwnerGarageMyCarListFragment;
	private GarageVerifyCarListFragment mOwnerGarageVerifyCarListFragment;

	/**
	 * These values also serve as pager page indices, because initViews adds the car fragment first
	 * and the verify fragment second.
	 */
	public static final int MY_CAR = 0;
	public static final int VERIFY_CAR = 1;

	/**
	 * Only tabChange writes this; onClick, addCarEvent and onSkinChangedFragmentActivity read it
	 * to act on the tab being shown.
	 */
	private int mCurrentIndex = MY_CAR;

	/**
	 * This is the starting tab taken from the URI, defaulting to MY_CAR. A "type" other than 0 or
	 * 1 matches no case in tabChange, so neither tab gets a highlight and mCurrentIndex stays
	 * MY_CAR.
	 */
	private int mTabChangeType = MY_CAR;

	/**
	 * showWaitingDialog creates this lazily, and cancelProgressDialog sets it back to null after
	 * dismissing, so the next request builds a new dialog.
	 */
	public AHCustomProgressDialog customDialog = null;
	/**
	 * Set in onCreate and cleared in onDestroy; cancelProgressDialog checks it so a callback that
	 * arrives after destruction does not dismiss the dialog.
	 */
	private GarageActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// A rejected URI closes the activity before setContentView, so no view field is set; the
		// return keeps the rest of onCreate from touching them.
		if (!dumpSchemaToIntent()) {
			finish();
			return;
		}

		// Colors must be loaded before initViews, because changeBgColorAndDrawable inside it
		// applies them right away.
		txtColor01 = getResources().getColor(R.color.textcolor01);
		txtColor02 = ResUtil.getColor(this, "ahlib_textcolor02");
		txtColor03 = ResUtil.getColor(this, "ahlib_textcolor03");
		txtColor04 = getResources().getColor(R.color.textcolor04);
		bgColor33 = ResUtil.getColor(this, "ahlib_bgcolor33");
		bgColor01 = getResources().getColor(R.color.bgcolor41);
		bgColor12 = ResUtil.getColor(this, "ahlib_bgcolor12");

		setContentView(R.layout.garage_main);
		initViews();
		StatisticConstants.addUMengCount(
				"v490_garage_list",
				"车库-爱车");
		// The starting tab is applied only after views and pager exist, since tabChange styles
		// views and calls setCurrentItem.
		tabChange(mTabChangeType);
	}

	/**
	 * Returns false only when the URI has a host and either lacks a scheme or has a host other
	 * than "garage". A missing URI, or one with no host, returns true and keeps the default tab.
	 * For example, host "garage" with type=1 opens the verify tab, while type=abc throws
	 * NumberFormatException, which is caught and leaves MY_CAR.
	 */
	private boolean dumpSchemaToIntent() {
		// Reads the initial tab from the "type" parameter of a garage scheme URI
		Intent intent = getIntent();
		Uri uri = intent.getData();
		Lg.d("GarageActivity recv scheme: " + uri);
		if (uri != null && uri.getHost() != null) {
			if (uri.getScheme() == null || uri.getHost() == null || !uri.getHost().equals("garage")) {
				return false;
			}
			try {
				if (!TextUtils.isEmpty(uri.getQueryParameter("type"))) {
					mTabChangeType = Integer.parseInt(uri
							.getQueryParameter("type"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			setIntent(intent);
		}
		return true;
	}

	private void initViews() {
		mTopbarLayout = (RelativeLayout) findViewById(R.id.owner_garage_main_topbar_layout);

		mBackTextView = (TextView) findViewById(R.id.common_top_nav_back);
		mBackTextView.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.common_top_nav_center_title);
		mTitleTextView.setText("我的车库");

		mAddImageView = (ImageView) findViewById(R.id.common_top_nav_right_img2);
		mAddImageView.setVisibility(View.VISIBLE);
		mAddImageView.setImageResource(R.drawable.nav_add);
		mAddImageView.setOnClickListener(this);
		findViewById(R.id.common_top_nav_right_stub).setVisibility(View.GONE);
		findViewById(R.id.common_top_nav_right_img3).setVisibility(View.GONE);

		myCarBtnLayout = (RelativeLayout) findViewById(R.id.owner_garage_main_my_car_select_layout);
		verifyCarBtnLayout = (RelativeLayout) findViewById(R.id.owner_garage_main_verify_car_select_layout);

		mBottomLine = findViewById(R.id.owner_garage_main_top_line2);
		mCarFocusLine = findViewById(R.id.owner_garage_main_my_car_select_line);
		mVerifyCarFocusLine = findViewById(R.id.owner_garage_main_verify_car_select_line);
		mCarTitle = (TextView) findViewById(R.id.owner_garage_main_my_car_select_title);
		mCarTitle.setOnClickListener(this);
		mVerifyCarTitle = (TextView) findViewById(R.id.owner_garage_main_verify_car_select_title);
		mVerifyCarTitle.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.owner_garage_list_container);
		mOwnerGarageMyCarListFragment = new GarageMyCarListFragment();
		mOwnerGarageMyCarListFragment.setIsExistViewPage(true);

		mOwnerGarageVerifyCarListFragment = new GarageVerifyCarListFragment();
		mOwnerGarageVerifyCarListFragment.setIsExistViewPage(true);
		// The list order fixes page 0 as the car list and page 1 as the verify list, which matches
		// MY_CAR and VERIFY_CAR.
		List<Fragment> fragments = new ArrayList<Fragment>();

		fragments.add(mOwnerGarageMyCarListFragment);
		fragments.add(mOwnerGarageVerifyCarListFragment);

		mAdapter = new CFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(mAdapter);

		// Swipes report a page position, which is mapped to tabChange so the title colors and
		// focus lines follow the pager; any other position is ignored.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int location) {

				switch (location) {
				case 0:
					tabChange(MY_CAR);
					break;
				case 1:
					tabChange(VERIFY_CAR);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Only neutral colors are set here; the selected-tab highlight comes later from tabChange
		// in onCreate.
		changeBgColorAndDrawable();
	}

	private void changeBgColorAndDrawable() {
		/**
		 * 切换白天黑夜
		 */
		mBackTextView.setTextColor(txtColor02);
		mTitleTextView.setTextColor(txtColor03);
		myCarBtnLayout.setBackgroundColor(bgColor01);
		verifyCarBtnLayout.setBackgroundColor(bgColor01);
		mCarTitle.setTextColor(txtColor03);
		mVerifyCarTitle.setTextColor(txtColor03);
		mBottomLine.setBackgroundColor(bgColor33);
		mCarFocusLine.setBackgroundColor(bgColor01);
		mVerifyCarFocusLine.setBackgroundColor(bgColor01);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.common_top_nav_back:
			finish();
			break;
		// Starts the add flow for the shown tab, then logs source "1" for the car tab or "2" for
		// the verify tab.
		case R.id.common_top_nav_right_img2:
			addCarEvent();
			if (mCurrentIndex == MY_CAR)
				AnalyticsClickPvParamsAddCar("1");
			else if (mCurrentIndex == VERIFY_CAR)
				AnalyticsClickPvParamsAddCar("2");
			break;
		// A tap on a tab title logs a count for that tab before switching to it.
		case R.id.owner_garage_main_my_car_select_title:
			StatisticConstants.addUMengCount(
					"v490_garage_list",
					"车库-爱车");
			tabChange(MY_CAR);
			break;
		case R.id.owner_garage_main_verify_car_select_title:
			StatisticConstants.addUMengCount(
					"v490_garage_list",
					"车库-认证车");
			tabChange(VERIFY_CAR);
			break;
		}
	}

	/**
	 * On the car tab, this opens the add/update screen with request code 100, which
	 * onActivityResult handles. On the verify tab, the verify flow needs a bound phone; without
	 * one, the bind-phone flow starts instead.
	 */
	public void addCarEvent() {
		Intent intent = new Intent();
		switch (mCurrentIndex) {
		case MY_CAR:
			intent.setClass(this, GarageAddOrUpdateCarActivity.class);
			intent.putExtra(GarageAddOrUpdateCarActivity.PARAM_TAG_FROM_TYPE, GarageAddOrUpdateCarActivity.FROM_GARAGE_MY_CAR_LIST_ADD);
			startActivityForResult(intent, 100);
			break;
		case VERIFY_CAR:
			if (UserHelper.getPhoneAuth()) {
				GarageTransitActivity.invokeVerifyCar(this, 1);
			} else {
				UserHelper.invokeBindPhone();
			}
			break;
		}
	}

	/**
	 * mCurrentIndex is set before setCurrentItem. If that fires onPageSelected, the nested
	 * tabChange targets the page already current, so it repeats the same styling and stops.
	 */
	private void tabChange(int whichTab) {
		switch (whichTab) {
		case MY_CAR:
			mCarTitle.setTextColor(txtColor04);
			mVerifyCarTitle.setTextColor(txtColor01);
			mCarFocusLine.setBackgroundColor(txtColor04);
			mVerifyCarFocusLine.setBackgroundColor(bgColor01);
			mCurrentIndex = MY_CAR;
			mViewPager.setCurrentItem(MY_CAR);
			break;
		case VERIFY_CAR:
			mCarTitle.setTextColor(txtColor01);
			mVerifyCarTitle.setTextColor(txtColor04);
			mVerifyCarFocusLine.setBackgroundColor(txtColor04);
			mCarFocusLine.setBackgroundColor(bgColor01);
			mCurrentIndex = VERIFY_CAR;
			mViewPager.setCurrentItem(VERIFY_CAR);
			break;
		}
	}

	@Override
	public void onSkinChangedFragmentActivity() {
		// Resets every title and focus line to neutral colors, which wipes out the selection
		// highlight.
		changeBgColorAndDrawable();
		// The shown tab keeps its highlight, as after onCreate.
		tabChange(mCurrentIndex);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * A page index can be passed straight through, because page indices equal the tab constants.
	 */
	@Override
	public void onPageSelected(int arg0) {
		tabChange(arg0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from addCarEvent; the car list refreshes only when the returned entity
		// exists and its autoid is not -1.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data.getParcelableExtra("mycardata") != null) {

				MyCarEntity myCarEntity = data
						.getParcelableExtra("mycardata");
				if (myCarEntity != null && myCarEntity.getAutoid() != -1) {
					mOwnerGarageMyCarListFragment.autoRefresh();
				}
			}
		} else if (requestCode == 10080 && resultCode == RESULT_OK) {
			if (mOwnerGarageMyCarListFragment != null
					&& mOwnerGarageVerifyCarListFragment != null) {
				mOwnerGarageMyCarListFragment.autoRefresh();
				mOwnerGarageVerifyCarListFragment.autoRefresh();
			}
		}
	}

	/**
	 * Sends the entity through AddLoveCarServant. onStart shows the waiting dialog, and both
	 * success and failure cancel it. A returncode of 0 refreshes the car list, error code 103
	 * prompts a new login, and any other error is shown through the shared failure tips.
	 */
	private void addMyCar(MyCarEntity myCarEntity) {
		AddLoveCarServant addLoveCarServant = new AddLoveCarServant();
		addLoveCarServant.addLoveCar(myCarEntity,
				new ResponseListener<AddLoveCarResult>() {

					@Override
					public void onReceiveData(
							AddLoveCarResult addLoveCarResult,
							EDataFrom dataFrom, Object tag) {
						cancelProgressDialog();

						if (addLoveCarResult.returncode == 0) {
							mOwnerGarageMyCarListFragment.autoRefresh();
						}
					}

					@Override
					public void onStart(Object tag) {
						super.onStart(tag);
						showWaitingDialog();
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						cancelProgressDialog();
						if (error.errorcode == 103) {
							UserHelper.showRelogin();
						} else {
							ServantUtils.commmonFailedTips(error);
						}
					}
				});

	}

	/**
	 * Reuses an existing dialog and checks isShowing, so a repeated start does not show a second
	 * one.
	 */
	private void showWaitingDialog() {
		if (customDialog == null) {
			customDialog = AHToastUtil.makeTextForProgress(this, "正在提交");
		}
		if (!customDialog.isShowing()) {
			customDialog.show();
		}
	}

	private void cancelProgressDialog() {
		// Dismisses only when a dialog is showing and the activity has not been destroyed.
		if (customDialog != null && customDialog.isShowing() && mActivity != null) {
			customDialog.dismiss();
			customDialog = null;
		}
	}

	
	/**
	 * Posts the add-car tap event with its source id, which is "1" for the car tab or "2" for the
	 * verify tab when called from onClick.
	 */
	public void AnalyticsClickPvParamsAddCar(String sourceid){
		   
		GarageUmsParam params = new GarageUmsParam();
		params.put("sourceid", sourceid, 1);
		UmsAnalytics.postEventWithParams("owner_lover_add_car_tab", params);  
	}
	
}
