/*
 * Shows a sectioned list of car series for the brand id carried in the launching intent's
 * "allData" bundle, and returns the picked series to the caller. onCreate reads the intent and
 * starts the load; refreshData's listener moves the AHErrorLayout between loading, empty or error,
 * and hidden states. Those callbacks use the views bound in fillStaticUIData, so the views must be
 * bound before any response arrives. A chosen series is written into the same allData bundle.
 * Depending on chooseDeep, the intent is then either returned at once or forwarded to
 * ChooseSpecActivity, whose OK result is passed back up.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.SeriesEntity;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.List;
import java.util.Map;

public class ChooseSeriesActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout mTopbarLayout;
	private TextView mBackTextView;
	private TextView mTitleTextView;

	private RelativeLayout rootView;
	private AHQuickIndexListView mSeriesListView;
	private AHErrorLayout loadingOrError;
	private ChooseSeriesAdapter mSeriesAdapter;
	private Intent requestIntent;
	/**
	 * Starts at CHOOSE_BRAND_SERIES, so the pick stops at the series level. onCreate overwrites it
	 * from the intent, and any other value sends the user on to the spec list.
	 */
	private int chooseDeep = CHOOSE_BRAND_SERIES;
	/**
	 * The value 2 is compared against chooseDeep in onItemClick to decide whether this screen is
	 * the last step.
	 */
	public static final int CHOOSE_BRAND_SERIES = 2;

	private SeriesListServant mSeriesListServant;
	private int mBrandId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.choose_brand_series_spec);
		requestIntent = getIntent();

		// If the "chooseDeep" extra is missing, the default of 2 applies and the series choice is
		// returned directly.
		chooseDeep = requestIntent.getIntExtra("chooseDeep",
				CHOOSE_BRAND_SERIES);

		// The launching intent must carry an "allData" bundle, because it is used without a null
		// check. A missing "brandId" reads as 0 through Bundle.getInt's default.
		Bundle allData = requestIntent.getBundleExtra("allData");
		mBrandId = allData.getInt("brandId");
		refreshData();
		/////////统计代码begin/////////////////
		StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-添加车辆-车系列表");
		/////////统计代码end/////////////////
	}

	@Override
	public void fillStaticUIData() {
		mTopbarLayout = (RelativeLayout) this
				.findViewById(R.id.owner_choose_car_topbar_layout);
		mBackTextView = (TextView) this
				.findViewById(R.id.common_top_nav_back);
		mBackTextView.setOnClickListener(this);

		mTitleTextView = (TextView) this
				.findViewById(R.id.common_top_nav_center_title);
		mTitleTextView.setText(R.string.garage_choose_series_title);

		loadingOrError = (AHErrorLayout) this
				.findViewById(R.id.owner_choose_car_loadingLayout);
		// Tapping the loading or error layout retries the whole request through refreshData.
		loadingOrError.setOnLayoutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		rootView = (RelativeLayout) this
				.findViewById(R.id.owner_choose_car_layout);

		mSeriesListView = (AHQuickIndexListView) this
				.findViewById(R.id.owner_choose_car_lv);
		// Hides the alphabet index strip, so only the section headers and rows are shown.
		mSeriesListView.setLetterListViewShowed(false);
		mSeriesListView.setDivider(new ColorDrawable(ResUtil.getColor(this,
				"ahlib_bgcolor33")));// 分割线背景色
		mSeriesListView.setDividerHeight(1);// 分割线高度
		mSeriesAdapter = new ChooseSeriesAdapter(this);

		mSeriesListView
				.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> adapterView, View view,
							int section, int position, long id) {
						// Items are addressed by section and position. The instanceof guard makes
						// clicks on anything that is not a SeriesEntity do nothing.
						Object obj = mSeriesListView.getItem(section, position);
						if (obj instanceof SeriesEntity) {
							/////////统计代码begin/////////////////
							StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-添加车辆-车系选中");
							/////////统计代码end/////////////////
							SeriesEntity chooseSeries = (SeriesEntity) obj;
							// The intent is modified in place and kept in requestIntent, so each
							// step adds its keys to the same bundle.
							requestIntent = dumpToBundle(requestIntent,
									chooseSeries);

							// With chooseDeep 2 the caller gets the intent holding brandId,
							// seriesId and seriesName. Otherwise the same intent is retargeted, so
							// ChooseSpecActivity reads brandId and seriesId from that bundle.
							// Request code 512 must match the check in onActivityResult.
							if (chooseDeep == CHOOSE_BRAND_SERIES) {
								setResult(Activity.RESULT_OK, requestIntent);
								finish();
							} else {
								requestIntent.setClass(ChooseSeriesActivity.this,
										ChooseSpecActivity.class);
								startActivityForResult(requestIntent,
										512);
							}

						}
					}

					public void onSectionClick(AdapterView<?> adapterView, View view,
							int section, long id) {
					}
				});

		changedSkin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the spec picker (code 512) closes this screen, passing on the
		// spec screen's intent, which by then also holds specId and specName. A cancel leaves the
		// user on the series list.
		if (requestCode == 512
				&& resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * getBundleExtra returns the intent's bundle, which gets seriesId and seriesName. These keys
	 * match ChooseSpecActivity.SERIESID and SERIESNAME. The bundle is then put back under
	 * "allData" so the returned intent carries it.
	 */
	private Intent dumpToBundle(Intent data, SeriesEntity chooseSeries) {
		Bundle allData = data.getBundleExtra("allData");
		allData.putInt("seriesId", chooseSeries.getId());
		allData.putString("seriesName", chooseSeries.getName());

		data.putExtra("allData", allData);
		return data;
	}

	/**
	 * Looks up theme colors by resource name and applies them to the top bar, title, back button
	 * and root view. It runs on setup and again on skin change.
	 */
	private void changedSkin() {
		mTopbarLayout.setBackgroundColor(ResUtil.getColor(this,
				"ahlib_bgcolor01"));
		mBackTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
		mTitleTextView.setTextColor(ResUtil
				.getColor(this, "ahlib_textcolor03"));
		rootView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
	}

	public void refreshData() {
		// Each call, including retries, creates a new servant and replaces the previous reference.
		mSeriesListServant = new SeriesListServant();
		mSeriesListServant.getSeriesListData(mBrandId,
				new ResponseListener<Map<String, List<SeriesEntity>>>() {

					@Override
					public void onReceiveData(
							Map<String, List<SeriesEntity>> data,
							EDataFrom from, Object tag) {
						if (data.isEmpty()) {
							// 服务端返回数据为空，友好提示
							loadingOrError
									.setErrorType(3);
						} else {
							// onReceiveData:返回数据不为空，友好提示消失，并显示数据
							loadingOrError
									.setVisibility(View.GONE);
							// The adapter gets the map and is attached to the list again on every
							// successful load.
							mSeriesAdapter.setData(data);
							mSeriesListView.setAdapter(mSeriesAdapter);
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						ServantUtils.commmonFailedTips(error);
						Lg.e("Servant return error :" + error.errorcode
								+ ",msg:" + error.errorMsg);
						// For an enum, compareTo returning 0 means the same constant. Network and
						// timeout failures show state 1, and every other failure shows state 3,
						// the same state as an empty response.
						if (error.errorType
								.compareTo(EErrorType.NET_NATIVE_NETWORK_ERROR) == 0
								|| error.errorType
										.compareTo(EErrorType.NET_NATIVE_TIMEOUT_ERROR) == 0) {
							// 此处应该UI层提示网络异常而不是空数据
							loadingOrError
									.setErrorType(1);
						} else {
							// 下面是为了保险考虑（一定程度上来讲，其它FailedTips，对于友好提示，空数据）
							loadingOrError
									.setErrorType(3);
						}
					}

					@Override
					public void onStart(Object tag) {
						super.onStart(tag);
						// Shows the loading state and makes the layout visible again, since a
						// previous success set it to GONE.
						loadingOrError
								.setErrorType(4);
						loadingOrError
								.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Re-applies the theme colors when the skin changes.
	 */
	public void onSkinChangedActivity() {
		changedSkin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_nav_back:
			// Back returns RESULT_CANCELED with no data intent.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}

}
