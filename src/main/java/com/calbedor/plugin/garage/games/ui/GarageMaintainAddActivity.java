/*
 * A form that adds a maintenance record from a typed mileage and a last-maintenance date chosen in
 * a picker, posted with specid through the presenter. Save checks in order that the mileage is
 * neither empty nor the placeholder, that a date was picked and that the network is up, then shows
 * a progress dialog. addSuccess returns the saved bean in the result intent and finishes. The
 * finish override launches GarageMaintainCarActivity before closing when the screen was opened
 * with isempty true, so leaving by the back button also navigates there.
 */
package com.calbedor.plugin.garage.games.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.common.mvp.AHBaseMVPFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.contract.GarageMaintainAddContract;
import com.calbedor.plugin.garage.games.presenter.GarageMaintainAddPresenterImpl;
import com.calbedor.plugin.garage.utils.DateCompareUtils;
import com.calbedor.plugin.garage.utils.SoftKeyboardStateHelper;
import com.calbedor.plugin.garage.view.DayPickerWheelWin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//添加保养记录
public class GarageMaintainAddActivity extends AHBaseMVPFragmentActivity<GarageMaintainAddPresenterImpl>
        implements GarageMaintainAddContract.GarageMaintainAddUI{

    TextView title,saveBtn;
    EditText mileageEt;
    TextView timeTv;
    DayPickerWheelWin dayPickerPopWin;
    //无保养记录 保存成功后 跳转到无保养记录页
    boolean listIsEmpty;
    /**
     * Set only by addSuccess; finish puts it in the launched list when it is non-null, so leaving
     * without saving sends an empty list.
     */
    GarageGameServerBean garageGameServerBean;
    String specid = "";
    AHCustomProgressDialog progressDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.garage_games_maintain_add_activity;
    }

    @Override
    protected void initView() {
        title = (TextView) find(R.id.common_top_nav_center_title);
        title.setText("添加保养记录");
        saveBtn = (TextView) find(R.id.common_top_nav_right_txt);
        saveBtn.setText("保存");
        saveBtn.setTextColor(getResources().getColor(R.color.colorca1));
        timeTv = (TextView) find(R.id.garage_last_maintain_time_tv);
        listIsEmpty = getIntent().getBooleanExtra("isempty",false);
        // getStringExtra returns null when the extra is missing, overwriting the empty default.
        specid = getIntent().getStringExtra("specid");
        mileageEt = (EditText) find(R.id.garage_travle_mileage_tv);
        initDate();
    }

    private void initDate() {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(new Date());
        dayPickerPopWin = new DayPickerWheelWin.Builder(this,
                new DayPickerWheelWin.OnDatePickedListener() {
                    @Override public void onDatePickCompleted(int year, int month, int day, String dateDesc, String text) {
                        // Marks that a date was chosen; save refuses until this is set, and the
                        // shown date text is what gets submitted.
                        isSelected = true;
                        timeTv.setText(dateDesc);
                    }

                    @Override public boolean onSelectDate(int year, int month, int day, String dateDesc) {
                        boolean is = true;
                        // A negative compareDate result between today's date and the pick rejects
                        // it with a toast.
                        int result = DateCompareUtils.compareDate(DateCompareUtils.getCurrentDate(), dateDesc);
                        if (result < 0) {
                            showToast("请选择正确的保养日期");
                            is = false;
                        }
                        return  is;
                    }
                }).textCentre("上次保养日期")
                .minYear(currentCal.get(Calendar.YEAR) - 15).maxYear(currentCal.get(Calendar.YEAR) + 1).build();
    }


    @Override
    protected void initListener() {
        find(R.id.common_top_nav_back,onClickListener);
        find(R.id.garage_last_maintain_time_rl,onClickListener);
        saveBtn.setOnClickListener(onClickListener);
        // Keyboard state drives the placeholder swap in the mileage field.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
                find(R.id.games_maintain_rootview));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                mileageEt.setCursorVisible(true);
                // On open, the placeholder is cleared so typing starts empty; on close, an empty
                // field gets the placeholder back. Text equal to the placeholder therefore means
                // no mileage, and save treats it the same as empty.
                if (cursor.equals(mileageEt.getText().toString())){
                    mileageEt.setText("");
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                mileageEt.setCursorVisible(false);
                if (TextUtils.isEmpty(mileageEt.getText())){
                    mileageEt.setText(cursor);
                }
            }
        });
    }
    /**
     * Placeholder marking a mileage field with no user input.
     */
    static final String cursor = "--";
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_top_nav_right_txt://保存
                    // Checks run in order (mileage, then date, then network), and each failure
                    // toasts and returns before any dialog is shown.
                    if (TextUtils.isEmpty(mileageEt.getText()) || cursor.equals(mileageEt.getText().toString())) {
                        showToast("请输入里程");
                        return;
                    }
                    if (!isSelected) {
                        showToast("请选择时间");
                        return;
                    }
                    if (!NetUtil.CheckNetState()) {
                        showToast(getResources().getString(R.string.network_error_info));
                        return;
                    }
                    if (progressDialog == null) {
                        progressDialog = AHCustomProgressDialog.show(GarageMaintainAddActivity.this, "正在提交..");
                    } else {
                        progressDialog.show();
                    }
                    // Submits the date label text as shown, the mileage string as typed, and
                    // specid.
                    getPresenter().addMaintain(timeTv.getText().toString(),mileageEt.getText().toString(),specid);
                    break;
                case R.id.common_top_nav_back:
                    finish();
                    break;
                case R.id.garage_last_maintain_time_rl:
                    dayPickerPopWin.showPopWin(GarageMaintainAddActivity.this);
                    break;
            }
        }
    };
    /**
     * Set only by the picker's completion callback.
     */
    private boolean isSelected = false;
    @Override
    protected void initData() {
    }

    @Override protected void beforeSetContentView() {
    }

    @Override public void showErrorLayout(int errorType) {
        super.showErrorLayout(errorType);
        // The dialog exists only after a save attempt, so the null check covers errors raised
        // before one.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void addSuccess(GarageGameServerBean serverBean) {
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        this.garageGameServerBean = serverBean;
        Intent intent = new Intent();
        intent.putExtra("serverbean",serverBean);
        // The result is set before finish, so the caller receives it even when finish also
        // launches the list activity.
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override public void finish() {
        // When the record list was empty on entry, this opens the list screen with the new record,
        // or an empty list if nothing was saved, with the same specid.
        if (listIsEmpty){
            Intent intent = new Intent(this,GarageMaintainCarActivity.class);
            ArrayList<GarageGameServerBean> arrayList = new ArrayList<>();
            if (garageGameServerBean != null) {
                arrayList.add(garageGameServerBean);
            }
            intent.putExtra("serverbean",arrayList);
            intent.putExtra("specid",specid);
            startActivity(intent);
        }
        super.finish();
    }
}
