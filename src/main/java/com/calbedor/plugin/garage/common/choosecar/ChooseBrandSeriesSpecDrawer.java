/*
 * A drawer with three levels lets the user pick a car brand, then a series of that brand, then a
 * spec of that series. Each level inflates the same layout and has its own loading layout and
 * indexed list. openDrawer() starts at the brand level, while openDrawer(brandId) and
 * openDrawer(brandId, seriesId) jump straight to the series or spec level. Each load shows its
 * loading layout, then either fills the list's adapter or sets an error code, and tapping the
 * loading layout retries. Item clicks store the chosen id and name in shared fields, then either
 * report them to a registered callback and close, or load the next level.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.commonlib.view.AHChildDrawer;
import com.calbedor.commonlib.view.drawer.AHMainDrawer;
import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.LetterListView;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.BrandEntity;
import com.calbedor.plugin.garage.common.bean.SeriesEntity;
import com.calbedor.plugin.garage.common.bean.SpecEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择 品牌、车系、车型Drawer
 */
public class ChooseBrandSeriesSpecDrawer extends AHMainDrawer implements AHChildDrawer.OnCancelListener {

	/**
	 * Each load method makes a new servant on every call; loadSeriesData is the only one that
	 * cancels the request of the servant it replaces.
	 */
	private BrandListServant mBrandListServant;
	private SeriesListServant mSeriesListServant;
	private SpecListServant mSpecListServant;

	/**
	 * Each level's loading layout gets error type 2 when a request starts, 1 after a network or
	 * timeout failure, and 3 after an empty reply or any other failure; a tap on it reloads that
	 * level.
	 */
	private AHErrorLayout brandLoading;
	private AHErrorLayout seriesLoading;
	private AHErrorLayout specLoading;

	// 品牌列表
	private AHQuickIndexListView mBrandsLV;
	private ChooseBrandAdapter mBrandAdapter;
	// 车系列表
	private AHQuickIndexListView mSeriesLV;
	private ChooseSeriesAdapter mSeriesAdapter;
	// 车型列表
	private AHQuickIndexListView mSpecLV;
	private ChooseSpecAdapter mSpecAdapter;

	private View mainview;
	private View subview;
	private View thirdView;

	/**
	 * The chosen brand and series ids are read by later loads, by retries and by every callback,
	 * so each click writes them before the next level loads.
	 */
	private int mBrandId;
	private String mBrandName;
	private int mSeriesId;
	private String mSeriesName;
	private int mSpecId;
	private String mSpecName;

	private BrandClickCallBack brandClickCallBack;
	private SeriesClickCallBack seriesClickCallBack;
	private SpecClickCallBack specClickCallBack;

	/**
	 * True when the drawer was opened straight at the series or spec level, so that backing out of
	 * a child level closes the whole drawer.
	 */
	private boolean needCloseMainDrawerAtChildDrawerBack = false;

	/**
	 * 品牌回调
	 */
	public interface BrandClickCallBack {
		public void onItemClick(int brandId, String brandName);
	}

	/**
	 * 车系回调
	 */
	public interface SeriesClickCallBack {
		/**
		 * brandName comes from mBrandName, which only a brand click assigns, so after
		 * openDrawer(brandId) it holds the last clicked brand's name, or null if no brand was ever
		 * clicked.
		 */
		public void onItemClick(int brandId, String brandName, int seriesId, String seriesName);
	}

	/**
	 * 车型回调
	 */
	public interface SpecClickCallBack {
		public void onItemClick(int brandId, String brandName, int seriesId, String seriesName, int specId, String specName);
	}

	public ChooseBrandSeriesSpecDrawer(Context context) {
		super(context);
		inits();
	}

	public ChooseBrandSeriesSpecDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		inits();
	}

	/**
	 * 初始化参数
	 */
	private void inits() {
		// 品牌
		brandLoading = (AHErrorLayout) findMainViewById(R.id.owner_choose_car_loadingLayout);
		brandLoading.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry reloads the whole brand level from scratch.
				loadBrandData();
			}
		});

		isAutoCloseSubDrawer = false;
		// 车系
		seriesLoading = (AHErrorLayout) findSubViewById(R.id.owner_choose_car_loadingLayout);
		seriesLoading.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry uses the current mBrandId, so it reloads the brand that was last
				// clicked or last passed to openDrawer.
				loadSeriesData(mBrandId);
			}
		});
		// 车型
		specLoading = (AHErrorLayout) thirdView.findViewById(R.id.owner_choose_car_loadingLayout);
		specLoading.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadSpecData(mBrandId, mSeriesId);
			}
		});

		mBrandsLV = (AHQuickIndexListView) findViewById(R.id.owner_choose_car_lv);
		mBrandsLV.setOnItemClickListener(new FirstItemClick());
		mBrandsLV.setDivider(new ColorDrawable(ResUtil.getColor(getContext(), "ahlib_bgcolor33")));
		mBrandsLV.setDividerHeight(1);
		// 车系
		mSeriesLV = (AHQuickIndexListView) subview.findViewById(R.id.owner_choose_car_lv);
		mSeriesLV.setOnItemClickListener(new SecondItemClick());
		mSeriesLV.setDivider(new ColorDrawable(ResUtil.getColor(getContext(), "ahlib_bgcolor33")));
		mSeriesLV.setDividerHeight(1);
		// 车型
		mSpecLV = (AHQuickIndexListView) thirdView.findViewById(R.id.owner_choose_car_lv);
		mSpecLV.setOnItemClickListener(new ThirdItemClick());
		mSpecLV.setDivider(new ColorDrawable(ResUtil.getColor(getContext(), "ahlib_bgcolor33")));
		mSpecLV.setDividerHeight(1);

		// An adapter is attached to its list only after that level's first non-empty reply, so
		// until then the list has no adapter.
		mBrandAdapter = new ChooseBrandAdapter(context);
		mSeriesAdapter = new ChooseSeriesAdapter(context);
		mSpecAdapter = new ChooseSpecAdapter(context);
		// Registers this drawer as its own child-cancel listener, which leads to onChildCancel.
		setOnChildCancleListener(this);
	}

	/**
	 * 请求品牌数据
	 */
	public void loadBrandData() {
		brandLoading.setErrorType(2);
		brandLoading.setVisibility(View.VISIBLE);
		mBrandListServant = new BrandListServant();
		mBrandListServant.getBrandListData(new ResponseListener<Map<String, List<BrandEntity>>>() {

			@Override
			public void onReceiveData(Map<String, List<BrandEntity>> brandMap, EDataFrom dataFrom, Object tag) {
				// An empty map leaves the loading layout visible with code 3. Only a non-empty map
				// hides it, fills the adapter and builds the quick-index letters from the same
				// map.
				if (brandMap.isEmpty()) {
					brandLoading.setErrorType(3);
				} else {
					brandLoading.setVisibility(View.GONE);
					mBrandAdapter.setData(brandMap);
					mBrandsLV.setAdapter(mBrandAdapter);
					mBrandsLV.setLetters(extractLetters(brandMap));
				}
			}

			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				// compareTo on enum constants returns 0 only for the same constant, so this test
				// matches exactly the no-network and timeout types.
				if (error.errorType.compareTo(EErrorType.NET_NATIVE_NETWORK_ERROR) == 0 || error.errorType.compareTo(EErrorType.NET_NATIVE_TIMEOUT_ERROR) == 0) {// 无网络或超时
					brandLoading.setErrorType(1);
				} else {
					brandLoading.setErrorType(3);
				}
			}
		});

	}

	/**
	 * 车系数据
	 */
	public void loadSeriesData(int brandId) {
		// An earlier brand's request still in flight is cancelled, so its reply can't replace this list.
		if (mSeriesListServant != null) {
			mSeriesListServant.cancel();
		}
		mSeriesListServant = new SeriesListServant();
		seriesLoading.setErrorType(2);
		seriesLoading.setVisibility(View.VISIBLE);
		// Opens the series level right away, so its loading layout shows there while the request
		// runs.
		openSubDrawer();
		mSeriesListServant.getSeriesListData(brandId, new ResponseListener<Map<String, List<SeriesEntity>>>() {

			@Override
			public void onReceiveData(Map<String, List<SeriesEntity>> seriesMap, EDataFrom dataFrom, Object tag) {
				if (seriesMap.isEmpty()) {
					seriesLoading.setErrorType(3);
				} else {
					seriesLoading.setVisibility(View.GONE);
					mSeriesAdapter.setData(seriesMap);
					// Unlike the brand level, neither the series list nor the spec list gets
					// quick-index letters.
					mSeriesLV.setAdapter(mSeriesAdapter);
				}
			}

			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				if (error.errorType.compareTo(EErrorType.NET_NATIVE_NETWORK_ERROR) == 0 || error.errorType.compareTo(EErrorType.NET_NATIVE_TIMEOUT_ERROR) == 0) {// 无网络或超时
					seriesLoading.setErrorType(1);
				} else {
					seriesLoading.setErrorType(3);
				}
			}
		});

	}

	/**
	 * 车型数据
	 */
	public void loadSpecData(int brandId, int seriesId) {
		// The request reads the fields mBrandId and mSeriesId, not the parameters, so callers
		// assign those fields first, as openDrawer(int, int) and SecondItemClick do.
		mSpecListServant = new SpecListServant();
		specLoading.setErrorType(2);
		specLoading.setVisibility(View.VISIBLE);
		openThirdDrawer();
		mSpecListServant.getSpecListData(mBrandId, mSeriesId, new ResponseListener<Map<String, List<SpecEntity>>>() {

			@Override
			public void onReceiveData(Map<String, List<SpecEntity>> specMap, EDataFrom dataFrom, Object tag) {
				if (specMap.isEmpty()) {
					specLoading.setErrorType(3);
				} else {
					specLoading.setVisibility(View.GONE);
					mSpecAdapter.setData(specMap);
					mSpecLV.setAdapter(mSpecAdapter);
				}
			}

			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				if (error.errorType.compareTo(EErrorType.NET_NATIVE_NETWORK_ERROR) == 0 || error.errorType.compareTo(EErrorType.NET_NATIVE_TIMEOUT_ERROR) == 0) {// 无网络或超时
					specLoading.setErrorType(1);
				} else {
					specLoading.setErrorType(3);
				}
			}
		});

	}

	@Override
	public View getMainView() {
		// All three levels inflate this same layout, so each one has a loading layout and a list
		// under identical ids, and every lookup must be scoped to the right root view.
		mainview = View.inflate(context, R.layout.choose_brand_series_spec, null);
		mainview.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor01"));
		mainview.findViewById(R.id.owner_choose_car_topbar_layout).setVisibility(View.GONE);// 隐藏头包含返回按钮
		return mainview;
	}

	@Override
	public View getSubView() {
		subview = View.inflate(context, R.layout.choose_brand_series_spec, null);
		subview.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor01"));
		subview.findViewById(R.id.owner_choose_car_topbar_layout).setVisibility(View.GONE);// 隐藏头包含返回按钮
		return subview;
	}

	protected View getThirdView() {
		thirdView = View.inflate(context, R.layout.choose_brand_series_spec, null);
		thirdView.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor01"));
		thirdView.findViewById(R.id.owner_choose_car_topbar_layout).setVisibility(View.GONE);// 隐藏头包含返回按钮
		return thirdView;
	}

	@Override
	public void openDrawer() {
		super.openDrawer();
		// Cleared so that onChildCancel leaves the drawer open when it is opened at the brand
		// level.
		needCloseMainDrawerAtChildDrawerBack = false;
		// 打开品牌层数据
		loadBrandData();
	}

	public void openDrawer(int brandId) {
		super.openDrawer();
		needCloseMainDrawerAtChildDrawerBack = true;
		// Stored before loading so that the series retry and later spec loads use this brand.
		mBrandId = brandId;
		// 打开车系层
		loadSeriesData(brandId);
	}

	public void openDrawer(int brandId, int seriesId) {
		super.openDrawer();
		needCloseMainDrawerAtChildDrawerBack = true;
		mBrandId = brandId;
		// Both ids are stored first because loadSpecData's request reads these fields.
		mSeriesId = seriesId;
		// 打开车型层
		loadSpecData(brandId, seriesId);
	}

	@Override
	public void closeDrawer() {
		super.closeDrawer();

		// Each list is scrolled to the top and its index popup dismissed, so the next opening
		// starts at the beginning; the null checks cover lists that are not yet assigned.
		if (mBrandsLV != null) {
			mBrandsLV.scrollToTop();
			mBrandsLV.dismissPopup();
		}
		if (mSeriesLV != null) {
			mSeriesLV.scrollToTop();
			mSeriesLV.dismissPopup();
		}
		if (mSpecLV != null) {
			mSpecLV.scrollToTop();
			mSpecLV.dismissPopup();
		}

	}

	@Override
	public void onClickFinish() {
	}

	@Override
	public void onClickCancel() {
	}

	/**
	 * 关闭子层时调用，必要时直接关闭品牌层
	 */
	@Override
	public void onChildCancel() {
		// 仅当通过 openDrawer(brandId) 或 openDrawer(brandId, seriesId) 打开时，直接关闭品牌层
		if (needCloseMainDrawerAtChildDrawerBack) {
			closeDrawer();
		}
	}

	public void setBrandClickCallBack(BrandClickCallBack mBrandClickCallBack) {
		this.brandClickCallBack = mBrandClickCallBack;
	}

	public void setSeriesClickCallBack(SeriesClickCallBack mSeriesClickCallBack) {
		this.seriesClickCallBack = mSeriesClickCallBack;
	}

	public void setSpecClickCallBack(SpecClickCallBack mSpecClickCallBack) {
		this.specClickCallBack = mSpecClickCallBack;
	}

	@Override
	public String getTitleName() {
		return "选择品牌";
	}

	@Override
	protected String getSubTitleName() {
		return "选择车系";
	}

	@Override
	protected String getThirdTitleName() {
		return "选择车型";
	}

	@Override
	public void initOverlay(Activity activity, View rootView) {
		// Passes the host activity and root view to each list that has been assigned.
		if (mBrandsLV != null) {
			mBrandsLV.initOverlay(activity, rootView);
		}
		if (mSeriesLV != null) {
			mSeriesLV.initOverlay(activity, rootView);
		}
		if (mSpecLV != null) {
			mSpecLV.initOverlay(activity, rootView);
		}
	}

	private class FirstItemClick extends AHPinnedHeaderListView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapter, View parent, int section, int position, long id) {
			// getItem takes the letter section and the position within it, as the pinned-header
			// list reports them.
			BrandEntity bean = (BrandEntity) mBrandsLV.getItem(section, position);
			mBrandId = bean.getId();
			mBrandName = bean.getName();
			// 品牌点击回调
			if (brandClickCallBack != null) {
				brandClickCallBack.onItemClick(mBrandId, mBrandName);
				closeDrawer();
			} else {
				loadSeriesData(mBrandId);
			}
		}

		public void onSectionClick(AdapterView<?> adapter, View parent, int section, long id) {

		}
	}

	private class SecondItemClick extends AHPinnedHeaderListView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapter, View parent, int section, int position, long id) {
			SeriesEntity bean = (SeriesEntity) mSeriesLV.getItem(section, position);
			mSeriesId = bean.getId();
			mSeriesName = bean.getName();
			// 车系点击回调
			if (seriesClickCallBack != null) {
				seriesClickCallBack.onItemClick(mBrandId, mBrandName, mSeriesId, mSeriesName);
				closeDrawer();
			} else {
				loadSpecData(mBrandId, mSeriesId);
			}
		}

		public void onSectionClick(AdapterView<?> adapter, View parent, int section, long id) {

		}
	}

	private class ThirdItemClick extends AHPinnedHeaderListView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapter, View parent, int section, int position, long id) {
			SpecEntity bean = (SpecEntity) mSpecLV.getItem(section, position);
			mSpecId = bean.getId();
			mSpecName = bean.getName();
			// 车型选中回调
			if (specClickCallBack != null) {
				specClickCallBack.onItemClick(mBrandId, mBrandName, mSeriesId, mSeriesName, mSpecId, mSpecName);
			}
			// closeDrawer runs whether or not a spec callback is registered, because there is no
			// deeper level.
			closeDrawer();
		}

		public void onSectionClick(AdapterView<?> adapter, View parent, int section, long id) {

		}
	}

	/**
	 * 从品牌列表返回字母的集合
	 * 
	 * @param brandMap 按字母分组的品牌
	 * @return 字母集合，品牌为空时返回 null
	 */
	private ArrayList<LetterListView.LetterEntity> extractLetters(Map<String, List<BrandEntity>> brandMap) {
		ArrayList<LetterListView.LetterEntity> letters = null;
		if (brandMap != null && brandMap.size() > 0) {
			letters = new ArrayList<LetterListView.LetterEntity>();
			// Copying the entries into a list fixes one iteration order, so the index i can serve
			// as the section number.
			List<Map.Entry<String, List<BrandEntity>>> ls =new ArrayList<Map.Entry<String,List<BrandEntity>>>(brandMap.entrySet());

			for (int i=0;i<ls.size() ;i++){
				Map.Entry<String, List<BrandEntity>> entry = ls.get(i);
				// Only the first character of the group key becomes the letter, while the full key
				// is kept in data.
				String key = entry.getKey().substring(0, 1);
				ArrayList<BrandEntity> carlist = (ArrayList<BrandEntity>)entry.getValue();
				if (carlist != null && carlist.size() > 0) {
					LetterListView.LetterEntity letterItem = new LetterListView.LetterEntity();
					letterItem.letter = key;
					letterItem.data = entry.getKey();
					// i counts every entry, including the skipped empty groups; for example, keys
					// A, B and C with B empty give letters A with section 0 and C with section 2.
					letterItem.section = i;
					letters.add(letterItem);
				}
			}
		}
		// Also null when brandMap itself is null.
		return letters;
	}

}
