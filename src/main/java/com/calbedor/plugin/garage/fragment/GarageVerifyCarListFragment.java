/*
 * Displays a pull-to-refresh list of car entries fetched by VerifyCarListServant, first filled
 * from a response cached in HttpCacheDb and then refreshed over the network. Two static flags,
 * shared by every instance, ask for one refresh on the next resume or the next time the menu
 * becomes visible, and onActivityCreated arms one of them. onRefresh cancels any pending request,
 * starts a new one, and on reply either fills the adapter or shows an error layout or a tip.
 * onCreate, onCreateView and onResume build AspectJ join points for tracing and UI injection, and
 * the view body runs through VerifyCarListOnCreateViewClosure, which calls createRootView.
 */
package com.calbedor.plugin.garage.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView.OnRefreshListener;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.adapter.VerifyCarListAdapter;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.bean.VerifyCarListResult;
import com.calbedor.plugin.garage.common.constant.GarageUmsParam;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.request.VerifyCarListServant;
import com.calbedor.plugin.garage.ui.GarageActivity;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GarageVerifyCarListFragment extends BaseFragment implements
		OnClickListener, OnRefreshListener {
	/**
	 * Static join-point descriptors for onCreate, onCreateView and onResume, built once in
	 * ajc$preClinit and handed to the tracer and UI injector aspects.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	private static JoinPoint.StaticPart ajc$tjp_1 = null;
	private static JoinPoint.StaticPart ajc$tjp_2 = null;
	private Activity mActivity;
	private VerifyCarListAdapter mAdapter;
	private View mRootView;
	private AHRefreshableListView mListView;
	private ScrollView mCarNoDataAddCarView;
	private TextView mVerifyTipTextView;
	private TextView mVerifyTipSubTextView;
	private TextView mVerifyTipSub02TextView;
	private TextView mVerifyTipSub03TextView;
	private Button mAddVerifyCarButton;
	/**
	 * Set before a programmatic refresh so onRefresh skips recording a page view; onRefresh clears
	 * it again.
	 */
	private boolean isAutoRefresh = false;
	/**
	 * True after a failed refresh left the adapter empty; it then suppresses the network-error
	 * snackbar.
	 */
	private boolean isNoData = false;

	private int txtColor03;
	private int txtColor04;
	private int txtColor09;
	private int bgColor31;
	private int bgColor01;

	private VerifyCarListServant mServant;
	/**
	 * Static, so a flag set through the setters or by any instance applies to whichever instance
	 * next resumes or becomes visible; each is cleared once it is consumed.
	 */
	private volatile static boolean refreshListOnResume;
	private volatile static boolean refreshListOnMenuVisible;
	private AHErrorLayout mInfoLayout;

	static {
		// Runs first so the join-point descriptors exist before any lifecycle method uses them.
		ajc$preClinit();
		refreshListOnResume = false;
		refreshListOnMenuVisible = false;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("GarageVerifyCarListFragment.java", GarageVerifyCarListFragment.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate",
				"com.calbedor.plugin.garage.fragment.GarageVerifyCarListFragment", "android.os.Bundle",
				"savedInstanceState", "", "void"), 96);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView",
				"com.calbedor.plugin.garage.fragment.GarageVerifyCarListFragment",
				"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
				"inflater:container:savedInstanceState", "", "android.view.View"), 103);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume",
				"com.calbedor.plugin.garage.fragment.GarageVerifyCarListFragment", "", "", "", "void"), 175);
	}

	public static void setRefreshListWhenVisible(boolean needRefreshList) {
		refreshListOnMenuVisible = needRefreshList;
	}

	public static void setRefreshListWhenResume(boolean needRefreshList) {
		refreshListOnResume = needRefreshList;
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for colour lookups, footer inflation and building adapters.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
		super.onCreate(savedInstanceState);
		// Creates mPvParams, which setMenuVisibility and onRefresh later pass to
		// addPvForMenuVisible.
		createPVParam();
	}

	// The onCreateView body, invoked through the UI injector's around advice
	static final View createRootView(GarageVerifyCarListFragment fragment, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
		fragment.openThread = false;
		// The root view is inflated only once and reused when the view is recreated, so the widget
		// fields bound in fillStaticUIData stay valid.
		if (fragment.mRootView == null) {
			fragment.mRootView = inflater.inflate(R.layout.garage_verify_car_list, null);
		}
		// A reused view may still belong to the previous container; detaching it avoids the
		// IllegalStateException Android throws when a view that already has a parent is added.
		ViewGroup parent = (ViewGroup) fragment.mRootView.getParent();
		if (parent != null) {
			parent.removeView(fragment.mRootView);
		}
		return fragment.mRootView;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Packs the arguments so the injector's around advice can run the real body later through
		// the closure, which unpacks them in this same order.
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
		AHUIInjector injector = AHUIInjector.aspectOf();
		Object[] state = {this, inflater, container, savedInstanceState, point};
		return injector.aroundAllFragmentCreateView(new VerifyCarListOnCreateViewClosure(state)
				.linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// changeBgColorAndDrawable reads these fields, so they must be loaded before it runs.
		txtColor03 = ResUtil.getColor(mActivity, "ahlib_textcolor03");
		txtColor04 = ResUtil.getColor(mActivity, "ahlib_textcolor04");
		txtColor09 = ResUtil.getColor(mActivity, "ahlib_textcolor09");
		bgColor31 = ResUtil.getColor(mActivity, "ahlib_bgcolor31");
		bgColor01 = ResUtil.getColor(mActivity, "ahlib_bgcolor01");
		super.onActivityCreated(savedInstanceState);
		// Shows cached data at once; relies on mInfoLayout, mListView and mAdapter already being
		// bound by fillStaticUIData.
		readCacheData();
		// After setup, the first time the menu becomes visible triggers one network refresh; the page
		// the garage opens on is visible already, so its first resume refreshes it.
		if (isMenuVisible()) {
			refreshListOnResume = true;
		} else {
			refreshListOnMenuVisible = true;
		}
	}

	private void readCacheData() {
		mInfoLayout.setErrorType(4);
		mInfoLayout.setVisibility(View.VISIBLE);
		String[] carListCacheRow = HttpCacheDb.getInstance().search(VerifyCarListServant.cacheKey());
		// The row's second element holds the response body; a missing row, a one-element row or an
		// empty body leaves the info layout showing.
		if (carListCacheRow != null && carListCacheRow.length > 1) {
			String carListCache = carListCacheRow[1];
			if (!TextUtils.isEmpty(carListCache)) {
				VerifyCarListResult cacheEntity = VerifyCarListServant
						.parseResult(carListCache);
				// Only a cached result with returncode 0 is displayed; any other result is
				// ignored.
				if (cacheEntity.returncode == 0) {
					showListData(cacheEntity);
				}
			}
		}
	}

	/**
	 * Sets isAutoRefresh so the coming onRefresh records no page view; the null checks allow
	 * calling this before the view exists.
	 */
	public void autoRefresh() {
		isAutoRefresh = true;
		if (mInfoLayout != null)
			mInfoLayout.setVisibility(View.GONE);
		if (mListView != null)
			mListView.startRefreshing();
	}

	@Override
	public void onResume() {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
		// The static flag is consumed once; mListView is used without a null check, so the view
		// must already be built here.
		if (refreshListOnResume) {
			isAutoRefresh = true;
			mListView.startRefreshing();
			refreshListOnResume = false;
		}
		super.onResume();

	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		if (menuVisible) {
			// The flag is cleared even when the list view does not exist yet, so in that case the
			// request is dropped.
			if (refreshListOnMenuVisible) {
				if(mListView != null){
					mListView.startRefreshing();	
				}
									refreshListOnMenuVisible = false;
			}
		}
		super.setMenuVisibility(menuVisible);
		// A page view is recorded on every visibility change, whether the menu is shown or hidden.
		addPvForMenuVisible(mPvParams);
	}

	@Override
	public void fillStaticUIData() {
		mCarNoDataAddCarView = (ScrollView) mRootView
				.findViewById(R.id.owner_garage_verify_car_no_data_layout);
		mAddVerifyCarButton = (Button) mRootView
				.findViewById(R.id.owner_garage_verify_car_no_data_add_car_btn);
		mAddVerifyCarButton.setOnClickListener(this);

		mVerifyTipTextView = (TextView) mRootView
				.findViewById(R.id.owner_garage_verify_car_no_data_img_tip01);
		mVerifyTipSubTextView = (TextView) mRootView
				.findViewById(R.id.owner_garage_verify_car_no_data_img_tip02);
		mVerifyTipSub02TextView = (TextView) mRootView
				.findViewById(R.id.owner_garage_verify_car_no_data_add_car_tip);
		mVerifyTipSub03TextView = (TextView) mRootView
				.findViewById(R.id.owner_garage_verify_car_no_data_txt01);

		mListView = (AHRefreshableListView) mRootView
				.findViewById(R.id.owner_garage_verify_car_list_listview);
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before setAdapter, which older Android ListView versions require.
		View v = inflater.inflate(R.layout.garage_my_car_list_footer, null,
				false);
		mListView.addFooterView(v);

		mListView.setLoadMoreEnabled(false);
		mListView.setOnRefreshListener(this);
		mAdapter = new VerifyCarListAdapter(mActivity);
		mListView.setAdapter(mAdapter);

		mInfoLayout = (AHErrorLayout) mRootView.findViewById(R.id.errorLayout);
		mInfoLayout.setErrorType(4);
		mInfoLayout.setVisibility(View.VISIBLE);
		// A tap on the info layout retries with isAutoRefresh false, so the retry counts as a page
		// view.
		mInfoLayout.setOnLayoutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isAutoRefresh = false;
				onRefresh();
			}
		});

		// Applies the colour fields loaded in onActivityCreated.
		changeBgColorAndDrawable();

		super.fillStaticUIData();
	}

	private void changeBgColorAndDrawable() {
		mRootView.setBackgroundColor(bgColor31);
		mVerifyTipTextView.setTextColor(txtColor09);
		mVerifyTipSubTextView.setTextColor(txtColor09);
		mVerifyTipSub02TextView.setTextColor(txtColor04);
		mVerifyTipSub03TextView.setTextColor(txtColor03);
		mCarNoDataAddCarView.setBackgroundColor(bgColor01);
		mAddVerifyCarButton.setTextColor(txtColor09);
	}

	public void onSkinChangedFragment() {
		// Reapplies the colour fields as they stand; they are only read in onActivityCreated.
		changeBgColorAndDrawable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.owner_garage_verify_car_no_data_add_car_btn:
			// getActivity returns null once the fragment is detached, hence the check before
			// calling addCarEvent.
			GarageActivity garageActivity = (GarageActivity) getActivity();
			if (garageActivity != null) {
				garageActivity.addCarEvent();
			}
			break;

		default:
			break;
		}
	}
	
	public void showListData(VerifyCarListResult data) {
		// A null result changes nothing. A non-empty list goes into the existing adapter; an empty
		// or missing list swaps in a fresh, empty adapter and shows the add-car view as the list's
		// empty view.
		if (data != null) {
			mInfoLayout.setVisibility(View.GONE);
			List<VerifyCarEntity> adapterData = data.getmList();
			if ((adapterData != null && !adapterData.isEmpty())) {
				mAdapter.initData(adapterData);
				mListView.setEmptyView(null);
			} else {
				mAdapter = new VerifyCarListAdapter(mActivity);
				mListView.setAdapter(mAdapter);
				mListView.setEmptyView(mCarNoDataAddCarView);
			}
		}

	}

	private void createPVParam() {
		mPvParams = new GarageUmsParam();
		setPvLabel("owner_verify_car_list_page");
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// Refreshes the user starts record a page view; programmatic ones only clear the flag.
		if (!isAutoRefresh) {
			addPvForMenuVisible(mPvParams);
		} else {
			isAutoRefresh = false;
		}
		mListView.setSelectionAfterHeaderView();
		// Only one request is kept in flight: the previous servant is cancelled before a new one
		// replaces it.
		if (mServant != null) {
			mServant.cancel();
		}

		mServant = new VerifyCarListServant();
		mServant.setRetryPolicyEnable(false);
		mServant.getVerifyCarList(new ResponseListener<VerifyCarListResult>() {

			@Override
			public void onReceiveData(VerifyCarListResult data,
					EDataFrom dataFrom, Object tag) {
				isNoData = false;
				mInfoLayout.setVisibility(View.GONE);
				showListData(data);
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				// With rows already shown, the old list stays and only a snackbar reports the
				// failure; with none, the info layout switches to type 1 and no snackbar appears,
				// e.g. an empty adapter and error 500 leave the layout visible with isNoData true.
				if (mAdapter.getCount() > 0) {
					mInfoLayout.setVisibility(View.GONE);
					isNoData = false;
				} else {
					mInfoLayout.setVisibility(View.VISIBLE);
					mInfoLayout
							.setErrorType(1);
					isNoData = true;
				}
				// Error code 103 triggers a re-login prompt instead of the tip.
				if(error.errorcode == 103){
				    UserHelper.showRelogin();
				}else{
					if (!isNoData && isAdded()) {
						AHCustomSnackbar.createTextTip(mActivity, getString(R.string.network_error_info),
								mAddVerifyCarButton, 3000);
					}
					
				}
				Lg.e("Servant return error :" + error.errorcode + ",msg:"
						+ error.errorMsg);
				// Ends the refresh animation on failure as onReceiveData does on success.
				mListView.onRefreshComplete();

			}
		});
	}

}
