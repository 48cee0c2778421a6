/*
 * Runs a form screen that creates a new license record or edits one passed in through the intent,
 * then hands the field values to the presenter for submission. initView finds the views, builds
 * the two date pickers, fills the form from the intent extra, refreshes the city configuration and
 * builds the city picker from its cached province lists. Picker callbacks and onActivityResult
 * write back into shared state (cityId, isNeedIdentify, isNeedPhone), which decides which optional
 * rows show and what gets submitted. Back navigation goes through checkCanFinish, which asks
 * before discarding a partly filled form.
 */
package com.calbedor.plugin.garage.licensescore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.mvp.AHBaseMVPFragmentActivity;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.bean.VioCityEntity;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;
import com.calbedor.plugin.garage.common.choosecity.VioCityConfigService;
import com.calbedor.plugin.garage.common.view.AlphaImageView;
import com.calbedor.plugin.garage.licensescore.bean.LicenseBean;
import com.calbedor.plugin.garage.licensescore.contract.LicenseEditContract;
import com.calbedor.plugin.garage.licensescore.presenter.LicenseEditPresenterImpl;
import com.calbedor.plugin.garage.utils.AllCapMethod;
import com.calbedor.plugin.garage.utils.DateCompareUtils;
import com.calbedor.plugin.garage.view.CityPickerWheelWin;
import com.calbedor.plugin.garage.view.DayPickerWheelWin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LicenseEditActivity extends AHBaseMVPFragmentActivity<LicenseEditPresenterImpl> implements LicenseEditContract.LicenseEditUI{

     TextView titleTv;
     TextView firstTimeTv;
     TextView endTimeTv;
     TextView nameTv;
     TextView driverCodeTv;
     TextView lincenseCodeTv;
     TextView cityTv ;
     TextView identifyTv ;
     TextView phoneTv ;
     View identifyll ;
     View phonell ;;
     AHErrorLayout errorlayout;
    /**
     * Holds the chosen city id as a string; it stays null until a city is picked, returned by
     * onActivityResult or loaded from an edited record, and is passed to submitLicense as is.
     */
    String cityId;
    /**
     * Decides both whether the identity row is visible and whether its text is submitted; when
     * false, submit sends "none" in its place.
     */
    boolean isNeedIdentify;
    boolean isNeedPhone;
    CityPickerWheelWin cityPickerWheelWin;

    /**
     * Both ids default to "0" and are replaced only by non-empty values from an edited record, so
     * a new record submits "0" for each.
     */
    String driverId = "0";
    String autodriverid = "0";

    /**
     * 1 means a new record and 2 means editing; it is sent as typeid in the submit analytics and
     * limits the city picker to new records.
     */
    private int type =1;
    protected int getLayoutId() {
        return R.layout.license_edit_activity;
    }
    final String codeUrl= "https://static.example/app/image/appicon/img_fy.png";
    final String driverCodeUrl= "https://static.example/app/image/appicon/img_zm.png";

    /**
     * initDate must run before initBundleData, because editing calls setSelectedDate on both day
     * pickers and those fields are null until initDate builds them.
     */
    protected void initView() {
        titleTv = (TextView) find(R.id.common_top_nav_center_title);
        titleTv.setText("添加驾驶证");
        errorlayout = (AHErrorLayout)find(R.id.errorlayout);
        setErrorLayout(errorlayout);
        firstTimeTv = (TextView)find(R.id.first_time_tv);
        endTimeTv = (TextView)find(R.id.end_time_tv);
        nameTv = (TextView)find(R.id.license_seriesname_tv);
        driverCodeTv = (TextView)find(R.id.license_driver_code_tv);
        lincenseCodeTv = (TextView)find(R.id.license_code_tv);
        cityTv  = (TextView)find(R.id.license_city_tv);
        identifyTv = (TextView)find(R.id.license_identify_et);
        identifyTv.setTransformationMethod(new AllCapMethod());
        driverCodeTv.setTransformationMethod(new AllCapMethod());
        phoneTv = (TextView)find(R.id.license_phone_et);
        identifyll = find(R.id.license_identify_ll);
        phonell = find(R.id.license_phone_ll);
        initDate();
        initBundleData();
        VioCityConfigService.getInstance().updateTimeStamp();
        VioCityConfigService.getInstance().update();
        // Builds the city picker from whatever the configuration service's cache holds at this
        // point.
        initCity();
    }

    /**
     * 根据是否传递驾驶证进行初始化信息
     */

    private void initBundleData(){
        // A null extra selects new-record mode; a present bean fills every field and switches to
        // edit mode.
        LicenseBean licenseBean = (LicenseBean) getIntent().getSerializableExtra("licensebean");
        if(licenseBean != null) {//编辑
            cityTv.setText(licenseBean.getCityname());
            cityId = licenseBean.getCityid();
            driverCodeTv.setText(licenseBean.getDrivercode());
            firstTimeTv.setText(licenseBean.getLicensedate());
            lincenseCodeTv.setText(licenseBean.getFileno());
            // The identity and phone rows are shown and marked required only when the stored
            // record has a non-empty value; otherwise they keep their layout default and the flags
            // stay false.
            if (!TextUtils.isEmpty(licenseBean.getIdcard())) {
                identifyTv.setText(licenseBean.getIdcard());
                identifyll.setVisibility(View.VISIBLE);
                isNeedIdentify = true;
            }
            if (!TextUtils.isEmpty(licenseBean.getDriverphone())) {//已存在
                phoneTv.setText(licenseBean.getDriverphone());
                phonell.setVisibility(View.VISIBLE);
                isNeedPhone = true;
            }
            nameTv.setText(licenseBean.getDrivername());
            if (!TextUtils.isEmpty(licenseBean.getDriverid())) {
                driverId = licenseBean.getDriverid();
            }
            if (!TextUtils.isEmpty(licenseBean.getAutodriverid())) {
                autodriverid = licenseBean.getAutodriverid();
            }
            endTimeTv.setText(licenseBean.getValidtime());
            // The pickers are preset only for non-empty dates, so an edited record without a date
            // opens the picker at its own default.
            if(!TextUtils.isEmpty(licenseBean.getLicensedate()))dayPickerPopWinFirst.setSelectedDate(licenseBean.getLicensedate());
            if(!TextUtils.isEmpty(licenseBean.getValidtime()))dayPickerWheelWinEnd.setSelectedDate(licenseBean.getValidtime());
            // Hiding the arrow matches the click handler, which opens the city picker only when
            // type is 1, so the city is fixed while editing.
            find(R.id.license_city_arrow).setVisibility(View.GONE);
            titleTv.setText("编辑驾驶证");
            type = 2;
        }else{//新建
            titleTv.setText("添加驾驶证");
            type =1;
        }
    }

    /**
     * 获取城市列表
     */
    private void initCity(){
        // Flattens every province list held in the cached map's values into one list, in the map's
        // iteration order, for the picker.
        List<VioProvinceEntity> provinceEntityList = new ArrayList<VioProvinceEntity>();
        Iterator<List<VioProvinceEntity>> it = VioCityConfigService.getInstance().getConfigFromCache().mList.values().iterator();
        while(it.hasNext()){
            List<VioProvinceEntity> list = it.next();
            provinceEntityList.addAll(list);
        }
        CityPickerWheelWin.OnAddressPickerListener onCityPickerListener = new CityPickerWheelWin.OnAddressPickerListener(){
            @Override
            public void onAddressCompleted(VioProvinceEntity provinceBean, VioCityEntity cityBean, String dateDesc) {
                // The city id becomes a string, and each flag is true only when the city's int
                // field equals exactly 1; the two optional rows are then shown or hidden to match.
                cityId = cityBean.getCityid()+"";
                isNeedIdentify = (cityBean.getIsNeedCardNum() == 1);
                isNeedPhone = (cityBean.getIsNeedPhoneNum() == 1);
                cityTv.setText(cityBean.getName());
                identifyll.setVisibility(isNeedIdentify?View.VISIBLE:View.GONE);
                phonell.setVisibility(isNeedPhone?View.VISIBLE:View.GONE);
            }
        };

        cityPickerWheelWin = new CityPickerWheelWin
                .Builder(LicenseEditActivity.this,onCityPickerListener)
                .textCentre("城市")
                .provinceList(provinceEntityList)
                .build();

    }
    /**
     * 日历控件。
     */
    DayPickerWheelWin dayPickerPopWinFirst;
    DayPickerWheelWin dayPickerWheelWinEnd;

    /**
     * Both pickers take their year limits from the current year Y: the first date spans Y-60 to
     * Y+1 and the end date spans Y-20 to Y+25.
     */
    private void initDate(){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
         dayPickerPopWinFirst = new DayPickerWheelWin
                .Builder(this, new DayPickerWheelWin.OnDatePickedListener() {//添加驾驶证时发证日期
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc, String text) {
                firstTimeTv.setText(dateDesc);

            }

            @Override
            public boolean onSelectDate(int year, int month, int day, String dateDesc) {
                // Compares the current date with the picked one; a negative result refuses the
                // pick with a toast, and returning false tells the picker not to accept it.
                int d = DateCompareUtils.compareDate(DateCompareUtils.getCurrentDate(), dateDesc);
                if(d<0) {
                    showToast("请选择正确的发证日期");
                    return false;
                }
                return true;
            }
        })
                .textCentre("日期")
                .minYear(c.get(Calendar.YEAR)-60)
                .maxYear(c.get(Calendar.YEAR)+1)
                .build();
         dayPickerWheelWinEnd = new DayPickerWheelWin
                 .Builder(this, new DayPickerWheelWin.OnDatePickedListener() {//添加证件时到期日期
             @Override
             public void onDatePickCompleted(int year, int month, int day, String dateDesc, String text) {
                 endTimeTv.setText(dateDesc);

             }

             @Override
             public boolean onSelectDate(int year, int month, int day, String dateDesc) {
                 // The end date has no check, so any date in the wheel's range is accepted.
                 return true;
             }
         })
                 .textCentre("日期")
                 .minYear(c.get(Calendar.YEAR)-20)
                 .maxYear(c.get(Calendar.YEAR)+1+24)
                 .build();
    }
    /**
     * Builds a new dialog on each call, showing the picture at the given URL; touching outside
     * closes it.
     */
    private void showPicDialg(String url){
        Dialog whatisDialog;
        int commonDilog = R.style.Dialog_NOT_Fullscreen;
        whatisDialog = new Dialog(this, commonDilog);
        whatisDialog.setContentView(R.layout.vio_sample_pic_dialog);
        whatisDialog.setCanceledOnTouchOutside(true);
        whatisDialog.getWindow().setWindowAnimations(R.anim.vio_whatis_dlg);// 添加动画
        AlphaImageView imageView = (AlphaImageView) whatisDialog.findViewById(R.id.vio_dialog_waring_pic);
        imageView.setPictureUrl(url);
        whatisDialog.show();
    }

    protected void beforeSetContentView() {
        initPvParam();
    }
    /**
     * Enables page-view tracking and attaches the user id before the content view is set, as
     * beforeSetContentView runs it.
     */
    private void initPvParam(){
        setPvEnabled(true);
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsParams(params);
        setPvLabel("license_edit_page");
    }
    /**
     * Posts a click event labelled laber, with the user id and the current type (1 new, 2 edit) as
     * parameters.
     */
    public void analyticsClickPvParams(String laber){
        UmsParams params = new UmsParams();
        params.put("userid", UmsAnalytics.getUserId()+"", 1);
        params.put("typeid", type +"", 2);
        UmsAnalytics.postEventWithParams(laber, params);
    }
    protected void initData() {

    }

    protected void initListener() {
        find(R.id.common_top_nav_back,onClickListener);
        find(R.id.license_btn_submit,onClickListener);
        find(R.id.license_code_iv,onClickListener);
        find(R.id.license_driver_code_iv,onClickListener);
        firstTimeTv.setOnClickListener(onClickListener);
        endTimeTv.setOnClickListener(onClickListener);
        cityTv.setOnClickListener(onClickListener);
        // Requests both sample pictures with no callback, ahead of any tap on the help icons.
        AHPictureHelper.getInstance().loadBitmap(codeUrl,null);
        AHPictureHelper.getInstance().loadBitmap(driverCodeUrl,null);
    }



    @Override
    public void onSubmit(){
        hideErrorLayout();
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void onAutoHomeSuccess() {
        setResult(RESULT_OK);
        isSuccessFirst = true;
    }

    private boolean isSuccessFirst = false;
    /**
     * Returns true when the view's text is empty, so the caller treats that field as untouched.
     */
    private  boolean checkSpace(TextView view){
        if(TextUtils.isEmpty(view.getText().toString())){
            return true;
        }else {
            return false;
        }
    }
    private void checkCanFinish(){
        if(isSuccessFirst){
            finish();
        }else{
            // Closes at once only if every field, optional ones included, is empty; any text at
            // all brings up the confirm dialog, whose cancel button does nothing.
            if(checkSpace(nameTv)&&checkSpace(lincenseCodeTv)&&checkSpace(driverCodeTv)&&checkSpace(cityTv)&&checkSpace(identifyTv)&&checkSpace(phoneTv)&&checkSpace(firstTimeTv)&&checkSpace(endTimeTv)){
                finish();
            }else{
                AHCustomDialog.showOKAndCancelDialog(LicenseEditActivity.this, "温馨提示", "您尚未提交修改，是否确认退出", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "取消", null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the base class's onKeyDown is skipped, leaving the exit decision to
        // checkCanFinish.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            checkCanFinish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }




    /**
     * 页面点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_top_nav_back:
                    checkCanFinish();
                    break;
                case R.id.license_driver_code_iv:
                    showPicDialg(driverCodeUrl);
                    break;
                case R.id.license_code_iv:
                    showPicDialg(codeUrl);
                    break;
                case R.id.license_city_tv://选择城市
                    // Opens the city picker only for a new record; in edit mode the tap is
                    // ignored.
                    if(type == 1)cityPickerWheelWin.showPopWin(LicenseEditActivity.this);
                    break;
                case R.id.first_time_tv:
                    dayPickerPopWinFirst.showPopWin(LicenseEditActivity.this);
                    break;
                case R.id.end_time_tv:
                    dayPickerWheelWinEnd.showPopWin(LicenseEditActivity.this);
                    break;
                case R.id.license_btn_submit:
                    analyticsClickPvParams("license_edit_submit");
                    // Arguments follow the presenter's order; the optional identity and phone
                    // values become "none" when their city does not require them, and the last
                    // argument is always an empty string.
                    getPresenter().submitLicense(
                            firstTimeTv.getText().toString(),
                            nameTv.getText().toString(),
                            isNeedIdentify?identifyTv.getText().toString():"none",
                            isNeedPhone?phoneTv.getText().toString():"none",
                            cityId,
                            driverId,
                            lincenseCodeTv.getText().toString(),
                            driverCodeTv.getText().toString(),
                            endTimeTv.getText().toString(),
                            autodriverid,
                            ""
                    );
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the city id, name and the two requirement flags from the "allData" bundle; an
        // empty id clears the city text rather than showing the returned name.
        if(requestCode==1280&&resultCode == RESULT_OK){
            Bundle bundle = data.getBundleExtra("allData");
            cityId = bundle.getString("cityIds");
            String texName= bundle.getString("cityNames");
            isNeedIdentify = (bundle.getInt("isNeedIdentify") == 1);
            isNeedPhone = (bundle.getInt("isNeedPhone") == 1);
            if(TextUtils.isEmpty(cityId)){
                cityTv.setText("");
            }else{
                cityTv.setText(texName);
            }
            // Shows or hides the optional rows to match the new flags, so submission and
            // visibility stay in step.
            identifyll.setVisibility(isNeedIdentify?View.VISIBLE:View.GONE);
            phonell.setVisibility(isNeedPhone?View.VISIBLE:View.GONE);
        }
    }
}
