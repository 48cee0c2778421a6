/*
 * Lists car specs for the brandId and seriesId held in the launching intent's "allData" bundle,
 * loaded through SpecListServant. The flow mirrors the series picker: onCreate reads the ids and
 * starts the load, and the listener drives the AHErrorLayout through loading, empty or error, and
 * hidden. These callbacks need the views that fillStaticUIData binds. Choosing a spec adds specId
 * and specName to the same bundle and returns RESULT_OK with the whole intent.
 * ChooseSeriesActivity then relays that intent when it launched this screen.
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
import com.calbedor.plugin.garage.common.bean.SpecEntity;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.List;
import java.util.Map;

public class ChooseSpecActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout mTopbarLayout;
	private TextView mBackTextView;
	private TextView mTitleTextView;

	private RelativeLayout rootView;
	private AHQuickIndexListView mSpecListView;
	private AHErrorLayout loadingOrError;

	private SpecListServant mSpecListServant;
	private int mBrandId;
	private int mSeriesId;
	private ChooseSpecAdapter mSpecAdapter;
	private Intent requestIntent;

	/**
	 * These are the key names inside the "allData" bundle. dumpToBundle here and
	 * ChooseSeriesActivity write the same names as string literals, so a rename must change both.
	 */
	public static final String BRANDID = "brandId";
	public static final String SERIESID = "seriesId";
	public static final String BRANDNAME = "brandName";
	public static final String SERIESNAME = "seriesName";
	public static final String SPECID = "specId";
	public static final String SPECNAME = "specName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.choose_brand_series_spec);
		requestIntent = getIntent();
		// The "allData" bundle must be present, because it is used without a null check. Missing
		// ids read as 0.
		Bundle allData = requestIntent.getBundleExtra("allData");
		mSeriesId = allData.getInt(SERIESID);
		mBrandId = allData.getInt(BRANDID);

		refreshData();
		/////////统计代码begin/////////////////
		StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-添加车辆-车型列表");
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
		mTitleTextView.setText(R.string.garage_choose_spec_title);

		rootView = (RelativeLayout) this
				.findViewById(R.id.owner_choose_car_layout);

		mSpecListView = (AHQuickIndexListView) this
				.findViewById(R.id.owner_choose_car_lv);
		mSpecListView.setLetterListViewShowed(false);
		mSpecListView.setDivider(new ColorDrawable(ResUtil.getColor(this,
				"ahlib_bgcolor33")));// 分割线背景色
		mSpecListView.setDividerHeight(1);// 分割线高度
		loadingOrError = (AHErrorLayout) this
				.findViewById(R.id.owner_choose_car_loadingLayout);
		// Tapping the error or empty layout runs refreshData again to retry.
		loadingOrError.setOnLayoutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		mSpecAdapter = new ChooseSpecAdapter(this);
		mSpecListView
				.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> adapterView, View view,
							int section, int position, long id) {
						// Only a SpecEntity item triggers a selection; other clicks are ignored.
						Object obj = mSpecListView.getItem(section, position);
						if (obj instanceof SpecEntity) {
							/////////统计代码begin/////////////////
							StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-添加车辆-车型选中");
							/////////统计代码end/////////////////
							SpecEntity chooseSpecs = (SpecEntity) obj;
							// Adds the spec to the bundle and returns the full intent with
							// RESULT_OK. The caller receives brand, series and spec data together.
							requestIntent = dumpToBundle(requestIntent,
									chooseSpecs);
							setResult(Activity.RESULT_OK, requestIntent);
							finish();
						}
					}

					public void onSectionClick(AdapterView<?> adapterView, View view,
							int section, long id) {

					}
				});
		
		changedSkin();
	}

	/**
	 * The bundle from getBundleExtra is updated with specId and specName, then stored back under
	 * "allData" so the returned intent carries it.
	 */
	private Intent dumpToBundle(Intent data, SpecEntity chooseSpecs) {
		Bundle allData = data.getBundleExtra("allData");
		allData.putInt("specId", chooseSpecs.getId());
		allData.putString("specName", chooseSpecs.getName());
		data.putExtra("allData", allData);

		return data;
	}

	/**
	 * Applies the theme colors by resource name, on setup and on skin change.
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
		// Each load creates a new servant. The request needs both brand and series ids.
		mSpecListServant = new SpecListServant();
		mSpecListServant.getSpecListData(mBrandId,mSeriesId,
				new ResponseListener<Map<String, List<SpecEntity>>>() {

					@Override
					public void onReceiveData(
							Map<String, List<SpecEntity>> data,
							EDataFrom from, Object tag) {
						if (data.isEmpty()) {
							// 服务端返回数据为空，友好提示
							loadingOrError
									.setErrorType(3);
						} else {
							// onReceiveData:返回数据不为空，友好提示消失，并显示数据
							loadingOrError
									.setVisibility(View.GONE);
							// On every successful load, the data is given to the adapter and the
							// adapter is attached again.
							mSpecAdapter.setData(data);
							mSpecListView.setAdapter(mSpecAdapter);
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						ServantUtils.commmonFailedTips(error);
						Lg.e("Servant return error :" + error.errorcode
								+ ",msg:" + error.errorMsg);
						// Network and timeout failures show state 1. Any other failure shows state
						// 3, the same as empty data.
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
						// Shows loading state 4 and makes the layout visible, undoing the GONE
						// from an earlier success.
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
			// Back cancels with no data. ChooseSeriesActivity ignores that result and stays open.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}
}
