/*
 * Shows the user's cars in a pull-to-refresh list, with an empty-state panel and an error layout.
 * On activity creation it first fills the list from a cached response row, then flags a refresh
 * that the next onResume starts; two static flags let other code request a refresh on the next
 * resume or the next time the menu becomes visible. Each refresh cancels the previous
 * MyCarListServant and starts a new one, whose listener shows the data or, on failure, keeps
 * existing rows or shows the error layout. Lifecycle methods also build AspectJ join points for
 * visit tracing and UI injection, with view creation routed through OnCreateViewClosure.
 */
package com.calbedor.plugin.garage.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.adapter.MyCarListAdapter;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.bean.MyCarListResult;
import com.calbedor.plugin.garage.common.constant.GarageUmsParam;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.request.MyCarListServant;
import com.calbedor.plugin.garage.ui.GarageActivity;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的爱车列表fragment
 */
public class GarageMyCarListFragment
        extends BaseFragment
        implements View.OnClickListener, RefreshableView.OnRefreshListener {

    // 切面统计使用的连接点
    private static JoinPoint.StaticPart onCreatePart = null;
    /**
     * Built once in the static block; each traced lifecycle method wraps its own arguments with
     * the matching part before handing them to an aspect.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private static JoinPoint.StaticPart onResumePart = null;

    /**
     * Inflated only while null and then reused across onCreateView calls, so the views looked up
     * from it belong to this one root.
     */
    private View mRootView;
    private ScrollView noDataLayout;
    private Button addCarBtn;
    private AHRefreshableListView mCarListView;
    private AHErrorLayout mInfoLayout;
    private MyCarListAdapter myCarListAdapter;

    private Activity mActivity;

    private TextView imgTip01;
    private TextView imgTip02;
    private TextView addCarTip01;
    private TextView text01;
    private TextView text02;
    private TextView text03;

    private int txtColor04;
    private int txtColor03;
    private int txtColor09;
    private int bgColor01;
    private int bgColor31;

    /**
     * Holds the current list request so that the next refresh can cancel it.
     */
    private MyCarListServant myCarListServant;

    /**
     * isAutoRefresh marks a refresh started by code rather than by the user, so onRefresh skips
     * the page-view event once and clears the flag; isNoData records whether the last failure left
     * the list empty.
     */
    private boolean isAutoRefresh = false;
    private boolean isNoData = false;

    /**
     * 当从app切换到后台再打开的时
     */
    private static volatile boolean refreshListOnResume;

    /**
     * 当从fragmentActivity切换到本fragment的时候
     */
    private static volatile boolean refreshListOnMenuVisible;

    static {
        // The join points must exist before any instance's lifecycle methods run; both refresh
        // flags start out false.
        initJoinPointParts();
        refreshListOnResume = false;
        refreshListOnMenuVisible = false;
    }

    /**
     * Builds one method-execution static part per traced method, each described by modifiers,
     * method name, declaring class, parameter types and names, and return type.
     */
    private static void initJoinPointParts() {
        Factory factory = new Factory("GarageMyCarListFragment.java", GarageMyCarListFragment.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.plugin.garage.fragment.GarageMyCarListFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 96);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.plugin.garage.fragment.GarageMyCarListFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 104);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.garage.fragment.GarageMyCarListFragment",
                "", "", "", "void"), 229);
    }

    /**
     * 标示可以使用setMenuVisibility刷新列表
     */
    public static void setRefreshListWhenVisible(boolean needRefreshList) {
        // Static, so the request applies to whichever instance next becomes visible; it is cleared
        // on that transition even if no list view exists yet to refresh.
        refreshListOnMenuVisible = needRefreshList;
    }

    /**
     * 标示可以使用onResume刷新列表
     */
    public static void setRefreshListWhenResume(boolean needRefreshList) {
        // Read and cleared by onResume, which starts one refresh when it is set.
        refreshListOnResume = needRefreshList;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach; later steps use this Activity for colours, inflation, the
        // adapter and the snackbar.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer is notified before the superclass onCreate runs.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        createPVParam(); // 生成pv统计参数
    }

    /**
     * Body of onCreateView, reached through OnCreateViewClosure when the UI injector aspect
     * proceeds. It inflates the layout only on first use and returns the same root on every later
     * call.
     */
    static final View createViewAround(GarageMyCarListFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        fragment.openThread = false;
        if (fragment.mRootView == null) {
            fragment.mRootView = inflater.inflate(R.layout.garage_my_car_list, null);
        }
        // On a second or later call the reused root may still sit in the previous container, and
        // Android rejects adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) fragment.mRootView.getParent();
        if (parent != null) {
            parent.removeView(fragment.mRootView);
        }
        // 返回解析后的View
        return fragment.mRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The arguments are packed twice: into the join point for the aspect, and as closure state
        // in the exact order OnCreateViewClosure unpacks them (fragment, inflater, container,
        // bundle, join point).
        JoinPoint point = Factory.makeJP(onCreateViewPart, this, this,
                new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // The returned view is whatever the injector aspect returns from this closure.
        return injector.aroundAllFragmentCreateView(new OnCreateViewClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loads the colour fields that changeBgColorAndDrawable applies, looked up by resource
        // name.
        txtColor04 = ResUtil.getColor(mActivity, "ahlib_textcolor04");
        txtColor03 = ResUtil.getColor(mActivity, "ahlib_textcolor03");
        txtColor09 = ResUtil.getColor(mActivity, "ahlib_textcolor09");
        bgColor01 = ResUtil.getColor(mActivity, "ahlib_bgcolor01");
        bgColor31 = ResUtil.getColor(mActivity, "ahlib_bgcolor31");
        super.onActivityCreated(savedInstanceState);
        // readCacheData uses mInfoLayout, so the views must already be found here; the flag set
        // afterwards makes the following onResume refresh over the cached rows.
        readCacheData();
        refreshListOnResume = true;
    }

    @Override
    public void fillStaticUIData() {
        // All views come from the reused root; the no-data texts and button sit inside
        // noDataLayout, which later serves as the list's empty view.
        noDataLayout = (ScrollView) mRootView.findViewById(R.id.owner_garage_my_car_no_data_layout);
        imgTip01 = (TextView) noDataLayout.findViewById(R.id.owner_garage_my_car_no_data_img_tip01);
        imgTip02 = (TextView) noDataLayout.findViewById(R.id.owner_garage_my_car_no_data_img_tip02);
        addCarTip01 = (TextView) noDataLayout.findViewById(R.id.owner_garage_my_car_no_data_add_car_tip);
        text01 = (TextView) noDataLayout.findViewById(R.id.owner_garage_my_car_no_data_txt01);
        text02 = (TextView) noDataLayout.findViewById(R.id.owner_garage_my_car_no_data_txt02);
        text03 = (TextView) noDataLayout.findViewById(R.id.owner_garage_my_car_no_data_txt03);

        addCarBtn = (Button) noDataLayout.findViewById(R.id.owner_garage_my_car_no_data_add_car_btn);
        addCarBtn.setOnClickListener(this);

        mCarListView = (AHRefreshableListView) mRootView.findViewById(R.id.owner_garage_my_car_list_listview);
        mInfoLayout = (AHErrorLayout) mRootView.findViewById(R.id.errorLayout);
        LayoutInflater layoutInflater =
                (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fixed footer is added and load-more is turned off, so onRefresh is the only path that
        // fetches data.
        View v = layoutInflater.inflate(R.layout.garage_my_car_list_footer, null, false);
        mCarListView.addFooterView(v);
        mCarListView.setLoadMoreEnabled(false);
        mCarListView.setOnRefreshListener(this);
        myCarListAdapter = new MyCarListAdapter(mActivity);
        mCarListView.setAdapter(myCarListAdapter);

        // The error layout starts visible until cached or network data hides it; tapping it counts
        // as a user refresh, so isAutoRefresh is cleared and the page-view event is sent.
        mInfoLayout.setErrorType(4);
        mInfoLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isAutoRefresh = false;
                onRefresh();
            }
        });

        // Called here and again from onSkinChangedFragment, so every colour assignment lives in
        // one place.
        changeBgColorAndDrawable();

        super.fillStaticUIData();
    }

    /**
     * Needs the views found in fillStaticUIData and the colours loaded in onActivityCreated;
     * before that the colour fields still hold 0.
     */
    private void changeBgColorAndDrawable() {
        mRootView.setBackgroundColor(bgColor31);
        noDataLayout.setBackgroundColor(bgColor01);

        imgTip01.setTextColor(txtColor09);
        imgTip02.setTextColor(txtColor09);
        addCarTip01.setTextColor(txtColor04);
        text01.setTextColor(txtColor03);
        text02.setTextColor(txtColor03);
        text03.setTextColor(txtColor03);
        addCarBtn.setTextColor(txtColor09);
    }

    private void readCacheData() {
        mInfoLayout.setErrorType(4);
        mInfoLayout.setVisibility(View.VISIBLE);
        // Index 1 of the cached row is used as the response text, so rows with fewer than two
        // entries or empty text are ignored and the error layout stays up.
        String[] carListCacheRow = HttpCacheDb.getInstance().search("OwnerMyCarListServant");
        if (carListCacheRow != null && carListCacheRow.length > 1) {
            String carListCache = carListCacheRow[1];
            if (!TextUtils.isEmpty(carListCache)) {
                MyCarListResult cacheEntity = MyCarListServant.parseResult(carListCache);
                // Only a parsed result with returncode 0 is shown; any other code leaves the error
                // layout visible.
                if (cacheEntity.returncode == 0) {
                    showListData(cacheEntity);
                }
            }
        }
    }

    /**
     * Both views are null-checked, so calling this before they exist only sets isAutoRefresh. The
     * error layout is hidden so the refresh header shows instead.
     */
    public void autoRefresh() {
        isAutoRefresh = true;
        if (mInfoLayout != null) {
            mInfoLayout.setVisibility(View.GONE);
        }
        if (mCarListView != null) {
            mCarListView.startRefreshing();
        }
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        // One-shot: a set flag starts a single refresh and is cleared. mCarListView is used
        // without a check, so the views must exist before resume.
        if (refreshListOnResume) {
            isAutoRefresh = true;
            mCarListView.startRefreshing();
            refreshListOnResume = false;
        }
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Only a change to visible consumes refreshListOnMenuVisible, while the page-view event is
        // sent on every call, visible or not.
        if (menuVisible) {
            if (refreshListOnMenuVisible) {
                if (mCarListView != null) {
                    isAutoRefresh = true;
                    mCarListView.startRefreshing();
                }
                refreshListOnMenuVisible = false;
            }
        }
        super.setMenuVisibility(menuVisible);
        addPvForMenuVisible(mPvParams);
    }

    @Override
    public void onSkinChangedFragment() {
        changeBgColorAndDrawable();
    }

    @Override
    public void onClick(View v) {
        // The empty-state add-car button logs a count, asks the host GarageActivity to add a car
        // and posts an add-car event with source id 6; getActivity returns null once the fragment
        // is detached, which skips both.
        switch (v.getId()) {
            case R.id.owner_garage_my_car_no_data_add_car_btn:
                StatisticConstants.addUMengCount("v490_garage_love_car_list", "车库-爱车-无车辆-立即添加");
                GarageActivity garageActivity = (GarageActivity) getActivity();
                if (garageActivity != null) {
                    garageActivity.addCarEvent();
                    AnalyticsClickPvParamsAddCar("6");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null result changes nothing. A non-empty list fills the existing adapter and drops the
     * empty view; an empty or missing list swaps in a fresh empty adapter, clearing old rows, and
     * shows noDataLayout as the empty view.
     */
    public void showListData(MyCarListResult data) {
        if (data != null) {
            mInfoLayout.setVisibility(View.GONE);
            List<MyCarEntity> adapterData = data.getmList();
            if (adapterData != null && !adapterData.isEmpty()) {
                myCarListAdapter.initData(adapterData);
                mCarListView.setEmptyView(null);
            } else {
                myCarListAdapter = new MyCarListAdapter(mActivity);
                mCarListView.setAdapter(myCarListAdapter);
                mCarListView.setEmptyView(noDataLayout);
            }
        }
    }

    /**
     * Sets the page-view parameters and label that addPvForMenuVisible later sends.
     */
    private void createPVParam() {

        mPvParams = new GarageUmsParam();
        this.setPvLabel("owner_love_car_page");
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // A user pull or an error-layout tap sends the page-view event; a code-started refresh
        // just clears isAutoRefresh, so the flag covers exactly one refresh.
        if (!isAutoRefresh) {
            addPvForMenuVisible(mPvParams);
        } else {
            isAutoRefresh = false;
        }

        // Moves the selection to the first row below the header, so the refreshing list starts at
        // the top.
        mCarListView.setSelectionAfterHeaderView();
        // Only the newest request is kept; the previous one is cancelled instead of left running
        // alongside it.
        if (myCarListServant != null) {
            myCarListServant.cancel();
        }
        myCarListServant = new MyCarListServant();
        myCarListServant.setRetryPolicyEnable(false);
        myCarListServant.getMyCarListData(new ResponseListener<MyCarListResult>() {

            @Override
            public void onReceiveData(MyCarListResult data, EDataFrom dataFrom, Object tag) {
                // On success isNoData is reset and the data shown; onRefreshComplete ends the
                // refreshing state here and in the failure path.
                isNoData = false;
                mInfoLayout.setVisibility(View.GONE);
                showListData(data);
                mCarListView.onRefreshComplete();
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Existing rows survive a failure. Example: three cached cars and a timeout keep
                // the three rows, hide the error layout and show a snackbar; an empty adapter and
                // a timeout show the error layout and no snackbar.
                if (myCarListAdapter.getCount() > 0) {
                    mInfoLayout.setVisibility(View.GONE);
                    isNoData = false;
                } else {
                    mInfoLayout.setVisibility(View.VISIBLE);
                    mInfoLayout.setErrorType(1);
                    isNoData = true;
                }

                // 103：需要重新登录
                if (error.errorcode == 103) {
                    UserHelper.showRelogin();
                } else if (!isNoData) {
                    if (isAdded()) {
                        AHCustomSnackbar.createTextTip(mActivity, getString(R.string.network_error_info)
                                , addCarBtn, 3000);
                    }
                }

                Lg.e("Servant return error :" + error.errorcode + ",msg:" + error.errorMsg);
                mCarListView.onRefreshComplete();
            }

        });
    }

    /**
     * 添加车辆点击统计
     */
    public void AnalyticsClickPvParamsAddCar(String sourceid) {
        // Builds a fresh parameter set on each call with the given sourceid, such as 6 from the
        // empty-state button, and posts it under a fixed event name.
        GarageUmsParam params = new GarageUmsParam();
        params.put("sourceid", sourceid, 1);
        UmsAnalytics.postEventWithParams("owner_lover_add_car_tab", params);
    }
}
