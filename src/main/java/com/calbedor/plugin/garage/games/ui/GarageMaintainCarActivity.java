/*
 * Shows a car's maintenance records in a list and lets the user add new ones. beforeSetContentView
 * reads the "specid" string and a serialized list of GarageGameServerBean from the launching
 * intent into the shared `list`, and initView wraps that same list in a MaintainAdapter. The add
 * button opens GarageMaintainAddActivity with the specid and request code 0x00000101. A RESULT_OK
 * reply inserts the returned bean at the top and refreshes the adapter. onQuery and initData do
 * nothing, so rows come only from the launching intent and from the add screen.
 */
package com.calbedor.plugin.garage.games.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.mvp.AHBaseMVPFragmentActivity;
import com.calbedor.mainlib.common.view.AHBaseListView;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.games.adapter.MaintainAdapter;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.bean.GarageMaintainResponse;
import com.calbedor.plugin.garage.games.contract.GarageMaintainContract;
import com.calbedor.plugin.garage.games.presenter.GarageMaintainPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class GarageMaintainCarActivity extends AHBaseMVPFragmentActivity<GarageMaintainPresenterImpl> implements GarageMaintainContract.GarageMaintainUI{

    AHCustomProgressDialog progressDialog;
    TextView title;
    AHBaseListView listView;
    MaintainAdapter adapter;
    /**
     * Read from the launching intent and forwarded unchanged to the add screen; null if the extra
     * is absent.
     */
    String specid;
    /**
     * The adapter holds this same list instance, so every change here must be followed by
     * adapter.notifyDataSetChanged() to show on screen.
     */
    List<GarageGameServerBean> list=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.garage_games_maintain_activity;
    }

    @Override
    protected void initView() {
        title= (TextView) find(R.id.common_top_nav_center_title);
        title.setText("保养记录");
        listView= (AHBaseListView) find(R.id.garage_maintain_lv);
        adapter=new MaintainAdapter(this,list);
        listView.setAdapter(adapter);
        // Runs last in initView, after the title and list are bound, so page-view tracking is set
        // up once per creation.
        initPvParam();

    }

    /**
     * Turns on page-view reporting under the label "discovery_maintain_details", carrying the
     * current user id as its only parameter.
     */
    private void initPvParam() {
        setPvEnabled(true);
        UmsParams umsParams = new UmsParams();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsParams(umsParams);
        setPvLabel("discovery_maintain_details");
    }

    /**
     * Posts a separate click event each time the add screen is opened, with the same user-id
     * parameter as the page view.
     */
    public void analyticsClickPvParams() {
        UmsParams umsParams = new UmsParams();
        umsParams.put("userid", UmsAnalytics.getUserId() + "", 1);
        UmsAnalytics.postEventWithParams("discovery_maintain_details_plus", umsParams);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x00000101 (257) must match the request code passed to startActivityForResult in the
        // click handler; any other code or a cancelled result is ignored.
        if(resultCode==RESULT_OK&&requestCode==0x00000101){
            GarageGameServerBean serverBean= (GarageGameServerBean) data.getSerializableExtra("serverbean");
            // Index 0 puts the newly added record at the top, ahead of records that came in with
            // the intent.
            list.add(0,serverBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        find(R.id.garage_maintain_add_btn,onClickListener);
        find(R.id.common_top_nav_back,onClickListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void beforeSetContentView() {
        try {
            // specid is read before the cast below, so it is kept even if the serialized extra has
            // an unexpected type and the catch block runs.
            specid=getIntent().getStringExtra("specid");
            ArrayList<GarageGameServerBean> mainTainBeen= (ArrayList<GarageGameServerBean>) getIntent().getSerializableExtra("serverbean");
            // A missing "serverbean" extra yields null, which leaves the list empty rather than
            // failing.
            if (mainTainBeen != null) {
                list.addAll(mainTainBeen);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onQuery(GarageMaintainResponse bean) {

    }

    @Override
    public void hideErrorLayout() {
        super.hideErrorLayout();
        // The dialog is dismissed only when it has been created.
        if(progressDialog !=null){
            progressDialog.dismiss();
        }
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.common_top_nav_back:
                    finish();
                    break;
                case R.id.garage_maintain_add_btn:
                    Intent intent=new Intent(GarageMaintainCarActivity.this,GarageMaintainAddActivity.class);
                    intent.putExtra("specid",specid);
                    // Launches for a result so onActivityResult can receive the new record; the
                    // click is reported after the launch.
                    startActivityForResult(intent,0x00000101);
                    analyticsClickPvParams();
                    break;

            }
        }
    };
}
