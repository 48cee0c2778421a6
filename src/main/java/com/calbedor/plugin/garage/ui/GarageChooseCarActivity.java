/*
 * Shows the user's car list with pull-to-refresh, lets them add a car through a routed view URI
 * and set a default car, and reports failures back to an H5 caller as a JSON result. onCreate
 * wires the views, reads the caller's fromsource and exit flag, then calls queryListData. Every
 * retry, pull refresh and return from another activity calls queryListData again. The list
 * response fills both the adapter and mList, and the add button reads mList to decide whether a
 * new car should become the default. The static block builds AspectJ join point descriptions so
 * VisitPathTracer is told before onCreate and onDestroy run.
 */
package com.calbedor.plugin.garage.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.adapter.ChooseCarListAdapter;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.plugin.garage.bean.MyCarListResult;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.bean.CacheResponseListener;
import com.calbedor.plugin.garage.common.constant.GarageUmsParam;
import com.calbedor.plugin.garage.request.ChooseCarListServant;
import com.calbedor.plugin.garage.request.GarageSetDefaultCarServant;
import com.calbedor.plugin.garage.utils.GarageUIUtils;

import java.net.URLEncoder;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 选择爱车Activity
 *
 */
public class GarageChooseCarActivity extends BaseActivity implements RefreshableView.OnRefreshListener, View.OnClickListener {

    /**
     * 设置常用车成功后是否关闭页面的参数key
     */
    public static final String FUNCTION_SET_DEFAULT_EXIT = "setDefaultCarAndExit";
    /**
     * Compared with fromsource. Only this value makes failure callbacks put an error JSON result,
     * and makes the back button leave the pending result untouched.
     */
    private static final int FROM_H5 = 1;

    /**
     * Built once in initPointcuts and reused on every onCreate and onDestroy call to notify
     * VisitPathTracer.
     */
    private static JoinPoint.StaticPart onCreatePointcut;
    private static JoinPoint.StaticPart onDestroyPointcut;

    private TextView mTitleTextView;
    private TextView mBackTextView;
    private ImageView mAddImageView;

    private ChooseCarListServant chooseCarListServant;
    private GarageSetDefaultCarServant setDefaultCarServant;
    private ChooseCarListAdapter chooseCarListAdapter;
    private AHRefreshableListView mCarListView;
    private AHErrorLayout mErrorLayout;
    /**
     * When true, queryListData shows the error layout in type 4 before the request. onCreate sets
     * it, and onRefresh clears it so a pull refresh keeps the list visible.
     */
    private Boolean isInitShowErrorLayout = false;
    /**
     * True until the first non-null list response after onCreate. While true, that response skips
     * endLastedBeginNext, so only later loads restart page-view tracking.
     */
    private boolean isAutoRefresh = false;
    /**
     * Decides whether the page finishes after a set-default request that returns code 0.
     */
    private boolean setDefaultCarAndExit = false;

    private Intent mIntent;
    /**
     * The last non-empty list from the server. An empty response keeps the previous value, and
     * null means no list has loaded yet.
     */
    private List<MyCarEntity> mList;

    /**
     * Parsed in initScheme. A missing or non-numeric query value leaves it at 0.
     */
    private int fromsource = 0;//表示跳转来源(0:原生, 1: H5)

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("GarageChooseCarActivity.java", GarageChooseCarActivity.class);
        // The signature strings describe the public onCreate(Bundle) returning void; the join
        // point is later bound to this instance and the Bundle.
        onCreatePointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.plugin.garage.ui.GarageChooseCarActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 70);
        onDestroyPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.calbedor.plugin.garage.ui.GarageChooseCarActivity", "", "", "", "void"), 381);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer is notified before super.onCreate and before any view setup.
        JoinPoint makeJP = Factory.makeJP(onCreatePointcut, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(makeJP);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_choose_car);
        // initViews must run before queryListData, which uses mErrorLayout, mCarListView and the
        // adapter. mIntent must be set before initScheme reads its URI.
        initViews();
        createPvParams();
        mIntent = getIntent();
        initScheme();
        // Defaults to true, so a caller that omits the extra gets the page closed after a
        // successful set-default.
        setDefaultCarAndExit = mIntent.getBooleanExtra(FUNCTION_SET_DEFAULT_EXIT, true);
        isInitShowErrorLayout = true;
        isAutoRefresh = true;
        queryListData();
        GarageUIUtils.changeBackIcon(this, mBackTextView);
    }

    private void initScheme() {
        Uri uri = mIntent.getData();
        if (uri != null) {
            if (uri.getHost() != null) {
                // Only a URI with a host is read. For example, ?fromsource=1 selects FROM_H5,
                // while fromsource=abc falls back to 0.
                String fromsourceParam = uri.getQueryParameter("fromsource");
                if (!TextUtils.isEmpty(fromsourceParam)) {
                    try {
                        fromsource = Integer.parseInt(fromsourceParam);
                    } catch (NumberFormatException e) {
                        fromsource = 0;
                    }
                }
            }
        }
    }

    /**
     * 初始化相关变量和事件绑定
     */
    private void initViews() {
        mTitleTextView = (TextView) findViewById(R.id.common_top_nav_center_title);
        mTitleTextView.setText("管理爱车");
        mBackTextView = (TextView) findViewById(R.id.common_top_nav_back);
        mBackTextView.setOnClickListener(this);

        mAddImageView = (ImageView) findViewById(R.id.common_top_nav_right_img2);
        mAddImageView.setVisibility(View.VISIBLE);
        mAddImageView.setImageResource(R.drawable.nav_add);
        mAddImageView.setOnClickListener(this);
        // Hides the other right-side nav slots so only the add icon shows.
        findViewById(R.id.common_top_nav_right_stub).setVisibility(View.GONE);
        findViewById(R.id.common_top_nav_right_img3).setVisibility(View.GONE);

        mCarListView = (AHRefreshableListView) findViewById(R.id.garage_choose_car_list_listview);
        // Only pull-to-refresh is used, which is why onLoadMore is empty.
        mCarListView.setLoadMoreEnabled(false);
        mCarListView.setOnRefreshListener(this);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.garage_choose_car_list_errorLayout);
        // Both the no-data state and the failed state retry the same load, leaving
        // isInitShowErrorLayout as it stands.
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
                queryListData();
            }

            @Override
            public void onFailStatusAction(View view) {
                queryListData();
            }
        });

        chooseCarListAdapter = new ChooseCarListAdapter(this);
        mCarListView.setAdapter(chooseCarListAdapter);
    }

    @Override
    public void onSkinChangedActivity() {
    }

    /**
     * 获取车辆列表信息
     */
    private void queryListData() {
        // When offline, it shows error type 1 and sends no request. No refresh completion is
        // signalled here, so onRefresh checks the network itself first.
        if (!NetUtil.CheckNetState()) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(1);
        } else {
            if (isInitShowErrorLayout) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setErrorType(4);
            }
            // A new servant is created on each call, and its callbacks write to this activity's
            // views.
            chooseCarListServant = new ChooseCarListServant();
            chooseCarListServant
                    .getChooseCarListData(new ResponseListener<MyCarListResult>() {

                        @Override
                        public void onReceiveData(MyCarListResult myCarListResult,
                                                  EDataFrom edatafrom, Object tag) {
                            // Ends the pull animation on every response, including one from a
                            // plain load.
                            GarageChooseCarActivity.this.mCarListView.onRefreshComplete();
                            if (null != myCarListResult) {
                                // A non-null result is expected to carry a non-null list. Size 0
                                // shows error type 3 and keeps mList and the adapter contents from
                                // before.
                                if (myCarListResult.getmList().size() > 0) {
                                    mList = myCarListResult.getmList();
                                    mErrorLayout.dismiss();
                                    chooseCarListAdapter.initData(mList);
                                } else {
                                    mErrorLayout.show();
                                    mErrorLayout.setErrorType(3);
                                }
                                // For example, on the first load after onCreate, isAutoRefresh is
                                // true, so tracking is skipped and the flag drops to false. A
                                // later pull refresh then calls endLastedBeginNext with mPvParams.
                                if (!isAutoRefresh) {
                                    endLastedBeginNext(mPvParams);
                                }
                                isAutoRefresh = false;
                            } else {
                                // A null result leaves isAutoRefresh unchanged, so the next
                                // non-null response is still treated as the first.
                                mErrorLayout.show();
                                mErrorLayout.setErrorType(1);
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            mCarListView.onRefreshComplete();
                            mErrorLayout.show();
                            mErrorLayout.setErrorType(1);
                            // For H5 callers, the error JSON becomes the pending result, and the
                            // back button then leaves it in place.
                            if (fromsource == FROM_H5) {
                                Intent it = new Intent();
                                it.putExtra("native_async_dat", createH5ErrorJson("获取爱车列表失败"));
                                setResult(Activity.RESULT_OK, it);
                            }
                        }
                    });
        }
    }

    /**
     * Builds {"returncode":"1","message":errorMsg}, with returncode as a string. If a put fails,
     * the exception is logged and the JSON built so far is returned.
     */
    private String createH5ErrorJson(String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("returncode", "1");
            jsonObject.put("message", errorMsg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 设置默认车辆
     */
    public void setDefaultCar(final MyCarEntity myCar, final int oldAutoId) {
        // Sends nothing for a null car or for an autoid of 0 or -1. oldAutoId is passed as a
        // string.
        if (myCar != null && myCar.getAutoid() != -1 && myCar.getAutoid() != 0) {
            setDefaultCarServant = new GarageSetDefaultCarServant();
            setDefaultCarServant.setDefaultCar(myCar, String.valueOf(oldAutoId), new CacheResponseListener<BaseResult>() {
                // Only H5 callers get an error result; native callers see nothing on failure.
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if (fromsource == FROM_H5) {
                        Intent it = new Intent();
                        it.putExtra("native_async_dat", createH5ErrorJson("设置常用车失败"));
                        setResult(Activity.RESULT_OK, it);
                    }
                }

                @Override
                public void onReceiveData(BaseResult baseResult, EDataFrom eDataFrom, Object o) {
                    // The result is set on any response before returncode is checked, so a
                    // non-zero code still returns RESULT_OK.
                    Intent it = new Intent();
                    it.putExtra("native_async_dat", responseJson);
                    setResult(Activity.RESULT_OK, it);
                    if (null != baseResult) {
                        // Only returncode 0 shows the toast and, when setDefaultCarAndExit is
                        // true, finishes the page.
                        if (baseResult.returncode == 0) {
                            AHCustomToast.makeText(GarageChooseCarActivity.this, "设置常用车成功", Toast.LENGTH_SHORT).show();
                            if (setDefaultCarAndExit) {
                                GarageChooseCarActivity.this.finish();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // An exception thrown while starting the request ends the refresh and shows error type 1,
        // the same outcome as being offline.
        if (NetUtil.CheckNetState()) {
            try {
                isInitShowErrorLayout = false;
                queryListData();
            } catch (Exception e) {
                e.printStackTrace();
                mCarListView.onRefreshComplete();
                mErrorLayout.show();
                mErrorLayout.setErrorType(1);
            }
        } else {
            mCarListView.onRefreshComplete();
            mErrorLayout.show();
            mErrorLayout.setErrorType(1);
        }
    }

    @Override
    public void onLoadMore() {

    }

    private void createPvParams() {
        // mPvParams is the inherited page-view parameter object that queryListData later passes to
        // endLastedBeginNext.
        mPvParams = new GarageUmsParam();
        setPvLabel("owner_lover_add_car_page");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_nav_back:
                Intent backIntent = new Intent();
                // H5 callers keep any result set earlier, such as an error JSON. Native callers
                // get RESULT_OK with an empty intent.
                if (fromsource != FROM_H5) {
                    setResult(Activity.RESULT_OK, backIntent);
                }
                finish();
                break;
            case R.id.common_top_nav_right_img2:
                if (!NetUtil.CheckNetState()) {
                    AHCustomToast.makeText(GarageChooseCarActivity.this, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {
                    AnalyticsClickPvParamsAddCar("5");
                    try {
                        // A first car becomes the default: a null or empty mList gives
                        // setdefaultcar=1, otherwise 0.
                        int setdefaultcar = mList == null || mList.isEmpty() ? 1 : 0;
                        // The inner route is URL-encoded so its own query survives as the single
                        // url parameter of the outer view URI. An encoding failure is logged and
                        // nothing starts.
                        String param = URLEncoder.encode("rn://CarService_GarageRN/AddOrUpdateCar?fromsource=1&setdefaultcar=" + setdefaultcar, "utf-8");
                        String url = "autohome://rninsidebrowser?url=" + param;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Request code 109 is not checked on return.
                        IntentHelper.startActivityForResult(this, intent, 109);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returned activity, whatever the request or result code, so a car added
        // on the routed page appears in the list.
        queryListData();
    }

    /*
     * 判断当前列表中是否包含默认车
     */
    private boolean currentlistContainsDefaultCar() {
        // Returns true at the first car whose isdefaultcar is 1. A null or empty list gives false.
        if (mList == null || mList.size() == 0) {
            return false;
        }
        for (int i = 0; i < mList.size(); i++) {
            MyCarEntity car = mList.get(i);

            if (car.getIsdefaultcar() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The tracer is notified before super.onDestroy runs.
        JoinPoint makeJP = Factory.makeJP(onDestroyPointcut, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(makeJP);
        super.onDestroy();
        isAutoRefresh = true;
    }

    public void AnalyticsClickPvParamsAddCar(String sourceid) {
        GarageUmsParam params = new GarageUmsParam();
        // Posts the owner_lover_add_car_tab event carrying the given sourceid; onClick passes "5".
        params.put("sourceid", sourceid, 1);
        UmsAnalytics.postEventWithParams("owner_lover_add_car_tab", params);
    }
}
