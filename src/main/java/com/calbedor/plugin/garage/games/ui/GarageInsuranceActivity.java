/*
 * Shows an insurance record as a day count animated up from zero and an effective date, both taken
 * from a GarageGameServerBean passed in the intent. beforeSetContentView reads the bean and
 * specid, and initView then builds the date picker and fills the views. A picked date is
 * validated, the network is checked, a progress dialog is shown and the presenter submits it.
 * onSubmit or showErrorLayout later dismisses the dialog, and a non-null result updates the views
 * and sets RESULT_OK.
 */
package com.calbedor.plugin.garage.games.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.mvp.AHBaseMVPFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.contract.GarageInsuranceContract;
import com.calbedor.plugin.garage.games.presenter.GarageInsurancePresenterImpl;
import com.calbedor.plugin.garage.utils.DateCompareUtils;
import com.calbedor.plugin.garage.view.DayPickerWheelWin;

import java.util.Calendar;
import java.util.Date;

//保险记录
public class GarageInsuranceActivity extends AHBaseMVPFragmentActivity<GarageInsurancePresenterImpl> implements GarageInsuranceContract.ValuationEditUI {

    TextView tvTitle;
    TextView dayTv;
    TextView timeTv;
    /**
     * Current record: read from the intent, then replaced by each non-null onSubmit result; it
     * stays null if the extra is absent.
     */
    GarageGameServerBean serverBean;
    String specid;
    DayPickerWheelWin dayPickerPopWin;
    /**
     * Created lazily on the first submit and reused by later ones.
     */
    AHCustomProgressDialog progressDialog;

    @Override protected int getLayoutId() {
        return R.layout.garage_games_insurance_activity;
    }

    @Override protected void initView() {
        dayTv = (TextView) find(R.id.garage_insurance_day_tv);
        tvTitle = (TextView) find(R.id.common_top_nav_center_title);
        tvTitle.setText("保险记录");
        timeTv = (TextView) find(R.id.garage_insurance_date_tv);
        initDate();
        // Without a bean in the intent, the day and date views keep their layout defaults.
        if (serverBean != null) {
            animatiorText(serverBean.getDays());
            timeTv.setText(serverBean.getExt1());
        }
        initPvParam();
    }

    private void initPvParam() {
        setPvEnabled(true);
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsParams(params);
        setPvLabel("discovery_insurance_details");
    }

    public void analyticsClickPvParams() {
        UmsParams umsParams = new UmsParams();
        umsParams.put("userid", UmsAnalytics.getUserId() + "", 1);
        UmsAnalytics.postEventWithParams("discovery_insurance_details_revise", umsParams);
    }

    private void initDate() {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(new Date());
        dayPickerPopWin = new DayPickerWheelWin.Builder(this,
                new DayPickerWheelWin.OnDatePickedListener() {
                    @Override public void onDatePickCompleted(int year, int month, int day, String dateDesc, String text) {
                        // The picked date is shown before the network check, so it stays displayed
                        // even when submission stops there.
                        timeTv.setText(dateDesc);
                        if (!NetUtil.CheckNetState()) {
                            showToast(getResources().getString(R.string.network_error_info));
                            return;
                        }
                        if(progressDialog == null) {
                            progressDialog = AHCustomProgressDialog.show(GarageInsuranceActivity.this, "正在提交..");
                        } else {
                            progressDialog.show();
                        }
                        analyticsClickPvParams();
                        getPresenter().submit(specid,dateDesc);
                    }

                    @Override public boolean onSelectDate(int year, int month, int day, String dateDesc) {
                        boolean is = true;
                        // A negative compareDate result between today's date and the pick rejects
                        // it with a toast and returns false to the picker.
                        int result = DateCompareUtils.compareDate(DateCompareUtils.getCurrentDate(), dateDesc);
                        if (result < 0) {
                            showToast("请选择正确的开始日期");
                            is = false;
                        }
                        return  is;
                    }
                }).textCentre("保险生效日期")
                .minYear(currentCal.get(Calendar.YEAR) - 15).maxYear(currentCal.get(Calendar.YEAR) + 1).build();
    }

    /**
     * Counts decimal digits recursively: 305 goes to 30 and then 3, giving 3. Values 0 to 9 give
     * 1, and so does any negative value, since value / 10 is then not positive.
     */
    private int getDigit(int value) {
        if (value / 10 > 0){
            return getDigit(value / 10 ) + 1;
        } else {
            return 1;
        }
    }

    /**
     * Single-digit values are set directly without animation. Longer values count up from 0 over
     * one second, padded with leading zeros to a constant width. For example, toValue 365 has 3
     * digits, so an animated value of 7 displays as 007.
     */
    private void animatiorText(final int toValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, toValue);
        final int digit = getDigit(toValue);
        if (digit == 1){
            dayTv.setText(toValue + "");
        } else {
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    StringBuilder stringBuilder = new StringBuilder();
                    int d = getDigit(value);
                    for (int i = 0; i < digit - d; i++){
                        stringBuilder.append("0");
                    }
                    stringBuilder.append(value);
                    dayTv.setText(stringBuilder.toString());
                }
            });
            valueAnimator.start();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.garage_insurance_edit_btn:
                    dayPickerPopWin.showPopWin(GarageInsuranceActivity.this);
                    break;
                case R.id.common_top_nav_back:
                    finish();
                    break;
            }
        }
    };

    @Override protected void initListener() {
        find(R.id.garage_insurance_edit_btn, onClickListener);
        find(R.id.common_top_nav_back, onClickListener);
    }

    @Override protected void initData() {
    }

    @Override protected void beforeSetContentView() {
        // Both extras are read before the content view is set so initView can use them.
        serverBean = (GarageGameServerBean) getIntent().getSerializableExtra("serverbean");
        specid = getIntent().getStringExtra("specid");
    }

    @Override public void showErrorLayout(int errorType) {
        super.showErrorLayout(errorType);
        // The dialog exists only if a submit was started, so the null check covers errors raised
        // before any submit.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override public void onSubmit(GarageGameServerBean serverBean) {
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        // A null result only dismisses the dialog; RESULT_OK tells the caller that the record
        // changed.
        if (serverBean != null){
            this.serverBean = serverBean;
            animatiorText(serverBean.getDays());
            timeTv.setText(serverBean.getExt1());
            setResult(RESULT_OK);
        }
    }
}
