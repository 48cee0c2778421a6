/*
 * Lets the user pick a car brand from a letter-indexed list and returns the choice to the calling
 * screen, either directly or after a series step. onCreate starts loading through BrandListServant
 * and makes sure the incoming intent carries the ALL_DATA bundle. The list callback fills
 * ChooseBrandAdapter and the quick-index letters, and a tap writes the brand into that bundle.
 * Depending on chooseDeep the same intent is returned as the result or forwarded to
 * ChooseSeriesActivity, whose successful result is relayed back unchanged; the error layout
 * doubles as loading indicator and retry button.
 */
package com.calbedor.plugin.garage.common.choosecar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHPinnedHeaderListView;
import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.headerlistview.LetterListView;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.BrandEntity;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.common.util.Lg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 品牌列表
 */
public class ChooseBrandActivity  extends BaseActivity implements View.OnClickListener{
    
    /**
     * Intent extra giving how many levels to choose; CHOOSE_BRAND, the default, stops after the
     * brand, and larger values continue to ChooseSeriesActivity.
     */
    public static final String CHOOSE_DEEP = "chooseDeep";
    /**
     * Intent extra naming the bundle that collects the choices across screens.
     */
    public static final String ALL_DATA = "allData";
    public static final int CHOOSE_BRAND = 1;
    public static final int CHOOSE_BRAND_SERIES = 2;
    public static final int CHOOSE_BRAND_SERIES_SPEC = 3;

    private BrandListServant mBrandListServant;
    private TextView mBackTextView;
    private TextView mTitleTextView;
    private RelativeLayout mTopbarLayout;
    private RelativeLayout rootView;
    private AHErrorLayout loadingOrError;
    private AHQuickIndexListView mBrandsLV;
    private ChooseBrandAdapter mBrandAdapter;

    /**
     * The caller's intent, reused both as this screen's result and as the intent passed on to the
     * series screen, so earlier extras travel along.
     */
    private Intent requestIntent;
    private int chooseDeep = CHOOSE_BRAND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.choose_brand_series_spec);
        refreshData();
        requestIntent = getIntent();
        // dumpToBundle writes into this bundle without a null check, so it must exist before any
        // tap.
        if(requestIntent.getBundleExtra(ALL_DATA)==null){
            requestIntent.putExtra(ALL_DATA, new Bundle());
        }
        chooseDeep = requestIntent.getIntExtra(CHOOSE_DEEP,CHOOSE_BRAND);
        //统计 
        StatisticConstants.addUMengCount("v490_garage_love_car_list",
                "\u8f66\u5e93-\u7231\u8f66-\u6dfb\u52a0\u8f66\u8f86-\u54c1\u724c\u5217\u8868");
    }

    @Override
    public void fillStaticUIData() {
        mTopbarLayout = (RelativeLayout) findViewById(R.id.owner_choose_car_topbar_layout);
        mBackTextView = (TextView) findViewById(R.id.common_top_nav_back);
        mBackTextView.setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(R.id.common_top_nav_center_title);
        mTitleTextView.setText(R.string.garage_choose_brand_title);
        rootView = (RelativeLayout) findViewById(R.id.owner_choose_car_layout);
        loadingOrError = (AHErrorLayout) findViewById(R.id.owner_choose_car_loadingLayout);
        // Tapping the error layout retries the whole load with a fresh servant.
        loadingOrError.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        mBrandsLV = (AHQuickIndexListView) findViewById(R.id.owner_choose_car_lv);
        mBrandsLV.initOverlay(this, rootView);
        mBrandsLV.setDivider(new ColorDrawable(ResUtil.getColor(this, "ahlib_bgcolor33")));
        mBrandsLV.setDividerHeight(1);
        mBrandAdapter = new ChooseBrandAdapter(this);
        mBrandsLV.setOnItemClickListener(new AHPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                Object object = mBrandsLV.getItem(section, position);
                // Only BrandEntity items act on a tap; other item types are ignored.
                if(object instanceof BrandEntity){
                    //统计分组下的品牌点击量
                    StatisticConstants.addUMengCount("v490_garage_love_car_list",
                            "\u8f66\u5e93-\u7231\u8f66-\u6dfb\u52a0\u8f66\u8f86-\u54c1\u724c\u9009\u4e2d");
                    BrandEntity chooseBrand= (BrandEntity)object;
                    requestIntent = dumpToBundle(requestIntent,chooseBrand);
                    // E.g. chooseDeep 1 returns brandId and brandName at once; 2 or 3 opens the
                    // series screen with request code 256 and waits for its answer.
                    if(chooseDeep == CHOOSE_BRAND){
                        setResult(RESULT_OK,requestIntent);
                        finish();
                    }else {
                        requestIntent.setClass(ChooseBrandActivity.this, ChooseSeriesActivity.class);
                        startActivityForResult(requestIntent, 256);
                    }

                }
            }
        });
        changedSkin();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //车系车型成功后，返回给调取方
        if(requestCode == 256 && resultCode == RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
            
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Adds brandId and brandName to the ALL_DATA bundle and stores it back in the intent, keeping
     * any values the caller already put there.
     */
    private Intent dumpToBundle(Intent intent,BrandEntity brandEntity){
        Bundle bundle = intent.getBundleExtra(ALL_DATA);
        bundle.putInt("brandId",brandEntity.getId());
        bundle.putString("brandName",brandEntity.getName());
        intent.putExtra(ALL_DATA,bundle);
        return intent;
    }

    private void changedSkin(){

        mTopbarLayout.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
        mBackTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor02"));
        mTitleTextView.setTextColor(ResUtil.getColor(this, "ahlib_textcolor03"));
        rootView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));

    }
    
    /**
     * Each call builds a new BrandListServant, so its cache read and request start over.
     */
    public void refreshData(){
        mBrandListServant = new BrandListServant();
        mBrandListServant.getBrandListData(new ResponseListener<Map<String, List<BrandEntity>>>() {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                // Error type 4 with the layout visible covers the list while the request runs.
                loadingOrError.setErrorType(4);
                loadingOrError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceiveData(Map<String, List<BrandEntity>> data, EDataFrom dataFrom, Object tag) {
                // This can run twice, first from cache and then from the network, when the cached
                // row has text but no usable timestamp; each run replaces the adapter data and
                // letters. An empty map shows error type 3.
                if(data.isEmpty()){
                    loadingOrError.setErrorType(3);
                }else{
                    loadingOrError.setVisibility(View.GONE);
                    mBrandAdapter.setData(data);
                    mBrandsLV.setLetters(extractLetters(data));
                    mBrandsLV.setAdapter(mBrandAdapter);
                }
            }

            @Override
            public void onFailure(AHError pError, Object tag) {
                super.onFailure(pError, tag);
                ServantUtils.commmonFailedTips(pError);
                Lg.e("Servant return error :" + pError.errorcode + ",msg:" + pError.errorMsg);
                // Network and timeout errors get type 1; every other failure gets type 3.
                if (pError.errorType.compareTo(EErrorType.NET_NATIVE_NETWORK_ERROR) == 0
                        || pError.errorType.compareTo(EErrorType.NET_NATIVE_TIMEOUT_ERROR) == 0) {
                    loadingOrError.setErrorType(1);
                } else {
                    loadingOrError.setErrorType(3);
                }
            }
        });
    }

    /**
     * Builds quick-index entries whose section is the entry's position in the map, which matches
     * the adapter's section order. E.g. keys "A", "B", "C" with "B" empty give entries A at 0 and
     * C at 2. A null or empty map yields null.
     */
    private ArrayList<LetterListView.LetterEntity> extractLetters(Map<String, List<BrandEntity>> organizedMap) {
        ArrayList<LetterListView.LetterEntity> letterEntities = null;
        if (organizedMap != null && organizedMap.size() > 0){
            letterEntities = new ArrayList<LetterListView.LetterEntity>();
            List<Map.Entry<String, List<BrandEntity>>> entrySets = new ArrayList<Map.Entry<String, List<BrandEntity>>>(organizedMap.entrySet());
            for (int i = 0; i < entrySets.size(); i++) {

                Map.Entry<String, List<BrandEntity>> entity = entrySets.get(i);
                String firstLetter = entity.getKey().substring(0, 1);
                // The cast holds for maps from BrandListServant.parseData, which stores ArrayList
                // values.
                ArrayList<BrandEntity> carlist = (ArrayList<BrandEntity>) entity.getValue();
                if (carlist != null && carlist.size() > 0) {
                    LetterListView.LetterEntity le = new LetterListView.LetterEntity();
                    le.letter = firstLetter;
                    le.data = entity.getKey();
                    le.section = i;
                    letterEntities.add(le);
                }
            }
        }
        return letterEntities;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the list's popup when the screen pauses.
        if(mBrandsLV!=null){
            mBrandsLV.dismissPopup();
        }
    }

    /**
     * Reapplies the topbar and background colours from the current resources.
     */
    public void onSkinChangedActivity() {
        changedSkin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_nav_back:
                // The back button reports a cancel with no data.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

    }
}
