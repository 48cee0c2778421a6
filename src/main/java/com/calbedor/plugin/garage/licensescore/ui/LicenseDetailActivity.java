/*
 * Shows one driving license's deducted points and the list of deduction records, starting from a
 * license bean passed in through the launching intent. The base activity runs beforeSetContentView
 * first, and initView then reads that bean. After that, query asks the presenter for details, and
 * the presenter calls back onQueryResult with data or onCodeCancel on failure. The isSuccessFirst
 * flag links these steps: it decides whether a query shows the loading error layout or the
 * pull-to-refresh animation, and whether a pull gesture may start a refresh. The edit button opens
 * an editor, and a successful edit closes this screen too.
 */
package com.calbedor.plugin.garage.licensescore.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableLayout;
import com.calbedor.mainlib.common.mvp.AHBaseMVPFragmentActivity;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshClassicFrameLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshFrameLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshHandler;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshRingHeader;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.licensescore.adapter.LicenseRecordListAdapter;
import com.calbedor.plugin.garage.licensescore.bean.LicenseBean;
import com.calbedor.plugin.garage.licensescore.bean.LicenseDetailResponse;
import com.calbedor.plugin.garage.licensescore.bean.LicenseRecordBean;
import com.calbedor.plugin.garage.licensescore.contract.LicenseDetailContract;
import com.calbedor.plugin.garage.licensescore.presenter.LicenseDetailPresenterImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LicenseDetailActivity extends AHBaseMVPFragmentActivity<LicenseDetailPresenterImpl> implements LicenseDetailContract.LicenseDetailUI {


    Pull2RefreshClassicFrameLayout ptrlayout;
    private ScrollableLayout scrool_layout;
    ListView lienceseLV;
    TextView tvTitle;
    View headView;
    View bottomAlert;
    TextView tvScoreNum, tvRecordNum;
    LicenseBean licenseBean;
    LicenseRecordListAdapter adapter;
    List<LicenseRecordBean> recordBeanList = new ArrayList<>();
    TextView tvRightView;
    View scoreBg;
    /**
     * Set true on the first result and also on cancel, so later queries use the pull-to-refresh
     * animation instead of the full-screen status layout.
     */
    public boolean isSuccessFirst;
    AHErrorLayout errorLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.license_detail_activity;
    }


    TextView tvCode, tvStatus, tvName;

    @Override
    protected void initView() {

        scoreBg = find(R.id.license_score_bg_ll);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Height over width, for example 1920/1080 ≈ 1.778 keeps the layout size, while 1280/800 =
        // 1.6 falls below 16:9.
        float radio = screenHeight * 1.0f / screenWidth;
        // shrink the score background on screens shorter than 16:9
        if (radio < 1.7777778f) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scoreBg.getLayoutParams();
            // Makes the background a 100dp square by setting width and height to the same pixel
            // value.
            lp.height = lp.width = ScreenUtils.dpToPxInt(this, 100);
            scoreBg.setLayoutParams(lp);


        }


        lienceseLV = (ListView) find(R.id.lienceselv);
        ptrlayout = (Pull2RefreshClassicFrameLayout) find(R.id.garge_ptrlayout);
        scrool_layout = (ScrollableLayout) find(R.id.scrool_layout);
        // Unlike the other views, this lookup uses findViewById rather than the base find helper.
        errorLayout = (AHErrorLayout) findViewById(R.id.errorlayout);

        bottomAlert = find(R.id.license_bottom_alert);


        tvRightView = (TextView) find(R.id.common_top_nav_right_txt);
        tvRightView.setText("修改资料");
        setErrorLayout(errorLayout, new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {

                // Retry from the failure state runs the same network check and request as the
                // first load.
                query();

            }

            @Override
            public void onNoDataStatusAction(View v) {

            }
        });

        tvTitle = (TextView) findViewById(R.id.common_top_nav_center_title);
        tvTitle.setText("驾照扣分详情");
        // The record count text lives in this list header, while the score text is looked up in
        // the activity layout.
        headView = View.inflate(this, R.layout.license_ver_headview, null);
        tvRecordNum = (TextView) headView.findViewById(R.id.license_recode_tv);
        tvScoreNum = (TextView) findViewById(R.id.license_score_tv);
        lienceseLV.addHeaderView(headView);

        adapter = new LicenseRecordListAdapter(this, recordBeanList);

        lienceseLV.setAdapter(adapter);
        tvCode = (TextView) findViewById(R.id.license_code_tv);
        tvStatus = (TextView) findViewById(R.id.license_status_tv);
        tvName = (TextView) findViewById(R.id.license_name_tv);


        // licenseBean is expected to have been set in beforeSetContentView before this runs.
        tvCode.setText(licenseBean.getDrivercode());
        StringBuilder sb = new StringBuilder();
        // A null city name becomes an empty string, but a null validity time is appended as is by
        // StringBuilder.
        sb.append(licenseBean.getCityname() == null ? "" : licenseBean.getCityname());
        sb.append("\t有效期至\t");
        sb.append(licenseBean.getValidtime());
        tvStatus.setText(sb.toString());
        tvName.setText(licenseBean.getDrivername());
        initPtrRefresh();
        View vv = find(R.id.valuation_edit_arrow_iv);
        vv.setVisibility(View.GONE);
    }

    // score background and bottom alert depend on the total deducted points
    private void updateHead(LicenseDetailResponse response) {

        if (response != null) {
            int src;
            // The string switch falls back to the green branch through default, so "0", any value
            // above "12" and any non-numeric text all show green with no alert. For example, "7"
            // gives orange with no alert and "10" gives orange with the alert.
            switch (response.driverinfo.getTotalsocre()) {
                default:
                case "0":
                    src = R.drawable.bg_round_green;
                    bottomAlert.setVisibility(View.GONE);
                    break;

                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                    src = R.drawable.bg_round_orange;
                    bottomAlert.setVisibility(View.GONE);
                    break;
                case "9":
                case "10":
                case "11":
                case "12":
                    src = R.drawable.bg_round_orange;
                    bottomAlert.setVisibility(View.VISIBLE);
                    break;

            }
            scoreBg.setBackgroundResource(src);
            // Appending "" turns the value into a String for setText.
            tvScoreNum.setText(response.driverinfo.getTotalsocre() + "");
            // This reads recordBeanList.size(), so the list must already hold the new records
            // when this runs.
            tvRecordNum.setText("当前共有" + recordBeanList.size() + "条扣分详情");
        }

    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener, and initListener registers it.
            switch (v.getId()) {

                case R.id.common_top_nav_right_txt:


                    Intent intent = new Intent(LicenseDetailActivity.this, LicenseEditActivity.class);
                    // Passes the same license object to the editor under the key this activity
                    // reads in beforeSetContentView.
                    intent.putExtra("licensebean", licenseBean);

                    // Request code 1280 must match the case in onActivityResult, which closes this
                    // screen when the edit succeeds.
                    startActivityForResult(intent,1280);

                    break;
                case R.id.common_top_nav_back:
                    finish();
                    break;
            }
        }

    };

    private void initPtrRefresh() {

        Pull2RefreshRingHeader header = new Pull2RefreshRingHeader(this);
        ptrlayout.setDurationToClose(100);
        ptrlayout.setPinContent(false);

        ptrlayout.setHeaderView(header);
        ptrlayout.addPtrUIHandler(header);
        ptrlayout.setPtrHandler(new Pull2RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(Pull2RefreshFrameLayout frame, View content, View header) {
                // A pull starts a refresh only after a first result or a cancel, and only when the
                // list's first row is showing and the list sits at the top. The scrollable layout
                // then makes the final decision.
                if (isSuccessFirst && lienceseLV.getFirstVisiblePosition() == 0 && lienceseLV.getTop() == 0) {
                    return scrool_layout.canPtr();
                }
                return false;


            }

            @Override
            public void onRefreshBegin(Pull2RefreshFrameLayout frame) {
                query();
            }
        });
        // The later call with 200 replaces the earlier close duration of 100, because the last
        // setter call wins.
        ptrlayout.setResistance(1.7f);
        ptrlayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrlayout.setDurationToClose(200);
        ptrlayout.setDurationToCloseHeader(1000);
        // Pull-to-refresh stays off until the first successful result turns it on in
        // onQueryResult.
        ptrlayout.setPullToRefresh(false);


    }


    @Override
    protected void initListener() {
        find(R.id.common_top_nav_back, onClickListener);
        tvRightView.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {

        query();


    }

    private void query() {
        if (NetUtil.CheckNetState(this)) {


            if (!isSuccessFirst) {
                // On first load the error layout shows status 4 in place of the list. Later loads
                // run the header's refresh animation instead.
                this.showErrorLayout(4);
            } else {
                ptrlayout.autoRefresh();
            }

            // Requests details by the license's autodriver id, with an empty string as the second
            // argument.
            getPresenter().query(licenseBean.getAutodriverid(), "");


        } else {
            showToast("当前网络不可用，请重试");
            // Status 1 is the no-network state, and its fail action retries through query.
            this.showErrorLayout(1);
        }
    }

    @Override
    protected void beforeSetContentView() {
        Serializable obj = getIntent().getSerializableExtra("licensebean");

        // A missing extra shows a toast and finishes, but the lifecycle calls that follow still
        // run.
        if (obj != null) {
            licenseBean = (LicenseBean) obj;

        } else {
            showToast("数据异常");
            finish();
        }
        initPvParam();
    }

    private void initPvParam() {

//        pv统计

        setPvEnabled(true);
        UmsParams umsParams = new UmsParams();

        // The user id is sent as text, and the trailing 1 is passed unchanged to UmsParams.
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//用户的id


        UmsParams(umsParams);


        // Page views for this screen are reported under this label.
        setPvLabel("license_detail_page");
    }

    @Override
    public void onQueryResult(LicenseDetailResponse response) {
        isSuccessFirst = true;

        recordBeanList.clear();
        // violationdata replaces the earlier records instead of being added to them, so a refresh
        // never shows duplicates.
        recordBeanList.addAll(response.violationdata);

        updateHead(response);
        hideErrorLayout();
        lienceseLV.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Ends whichever refresh animation was running, whether it came from autoRefresh or from a
        // pull by the user.
        ptrlayout.refreshComplete();
        ptrlayout.setPullToRefresh(true);
    }

    @Override
    public void hideErrorLayout() {
        super.hideErrorLayout();
    }

    @Override
    public void onCodeCancel() {
        // Status 3 shows the no-data layout with this failure text, and its action listener does
        // nothing.
        errorLayout.setNoDataContent("查询失败");
        showErrorLayout(3);
        // Marks the load as done even though it failed, so the next query uses the refresh
        // animation path.
        isSuccessFirst = true;
    }

    @Override
    public void showErrorLayout(int status) {
        super.showErrorLayout(status);
        // Every error state hides the list and the bottom alert and ends any running refresh, so
        // onQueryResult must show the list again.
        lienceseLV.setVisibility(View.GONE);
        bottomAlert.setVisibility(View.GONE);
        ptrlayout.refreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {


            switch (requestCode) {

                case 1280:
                    // Passes the successful edit back to whoever opened this screen before closing
                    // it.
                    setResult(RESULT_OK);

                    finish();
                    break;

                default:
                    break;
            }

        }
    }


}
