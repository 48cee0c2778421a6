/*
 * Validates and submits a driving-license form, then hands the server's reply to an AgentHelper
 * for verification. submitLicense first copies every field into instance state, so the helper
 * callbacks can later resubmit the same form with a new authcode, or with an empty one on retry.
 * Validation stops at the first failing rule and shows a toast. Only when all rules pass and the
 * network is up does it show the loading layout and call the model. On success the helper is
 * seeded and started, and its callbacks then finish, resubmit, report errors, or close the
 * Activity when code entry is cancelled.
 */
package com.calbedor.plugin.garage.licensescore.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.licensescore.bean.LicenseDetailResponse;
import com.calbedor.plugin.garage.licensescore.bean.VerCodeWithImageInterface;
import com.calbedor.plugin.garage.licensescore.contract.LicenseEditContract;
import com.calbedor.plugin.garage.licensescore.model.LicenseEditModelImpl;
import com.calbedor.plugin.garage.licensescore.util.AgentHelper;
import com.calbedor.plugin.garage.licensescore.util.CertifyUtil;
import com.calbedor.plugin.garage.utils.NetTypeUtil;

public class LicenseEditPresenterImpl extends LicenseEditContract.LicenseEditPresenter {

    /**
     * Holds the last submitted form. idcard and driverphone may hold "" when "none" was entered,
     * and autodriverid and driverid are overwritten from the server reply.
     */
    String licensedate, drivername, idcard, driverphone, querycityid, driverid, fileno, drivercode, validtime,autodriverid;
    private AgentHelper helper ;
    @Override
    public LicenseEditContract.LicenseEditModel createModel() {
        return new LicenseEditModelImpl();
    }

    /**
     * Throws with the given message so the caller's single catch can toast the first missing
     * field.
     */
    private void checkEmpty(String checkStr,String errorMsg) throws RuntimeException{
        if (TextUtils.isEmpty(checkStr)){
            throw  new RuntimeException(errorMsg);
        }
    }

    @Override
    public void submitLicense(String licensedate, String drivername, String idcard, String driverphone, final String querycityid, String driverid, String fileno, String drivercode, String validtime,final String autodriverid,final String authcode) {
        // Fields are stored before validation, so even a rejected submission replaces the saved
        // form.
        this.licensedate =licensedate;
        this.autodriverid = autodriverid;
        this.driverid = driverid;
        this.drivername =drivername;
        this.idcard = idcard;
        this.driverphone= driverphone;
        this.querycityid = querycityid;
        this.fileno = fileno;
        this.drivercode = drivercode;
        this.validtime = validtime;

        // The order of checks decides which message appears when several fields are empty.
        try {
            checkEmpty(drivername,"请输入驾驶证姓名");
            checkEmpty(drivercode,"请输入驾驶证号");
            checkEmpty(fileno,"请输入档案编号");
            checkEmpty(querycityid,"请选择发证城市");
            checkEmpty(idcard,"请输入身份证号");
            checkEmpty(driverphone,"请输入手机号");
            checkEmpty(licensedate,"请选择发证日期");
            checkEmpty(validtime,"请选择有效期");
            checkEmpty(driverid,"违章车主id不能为空");
            checkEmpty(autodriverid,"平台车主id不能为空");
        }catch (RuntimeException e){
            e.printStackTrace();
            getView().showToast(e.getMessage());
            return;
        }

        // Only the length is checked: drivercode must have exactly 18 characters.
        if (drivercode.length() != 18){
            getView().showToast("请填写正确的驾驶证号");
            return;
        }


        // Accepts an fileno of 10, 11 or 12 characters.
        if (fileno.length()>12 || fileno.length()<10){
            getView().showToast("请填写正确的档案编号");
            return;
        }

        try {

            // Both dates are split on "-" and their first parts compared as years. For example,
            // validtime "2030-05-01" against licensedate "2020-05-01" gives 10 and passes, while
            // 2025 against 2020 gives 5 and is rejected. A non-numeric first part throws and shows
            // the same toast.
            String[]validTime  = validtime.split("-");
            String[] licenseDate =licensedate.split("-");
            int i =Integer.parseInt(validTime[0]) -Integer.parseInt(licenseDate[0]);
            if ( i<6 ){
                getView().showToast("请输入正确有效期");
                return;
            }
        }catch (Exception e){
            getView().showToast("请输入正确有效期");
            return;

        }

        // "none" or "NONE" means no ID card: the stored value becomes "" and the 18-character
        // check is skipped, while the idcard parameter itself is unchanged.
        if ("none".equals(idcard)|| "NONE".equals(idcard )) {
            this.idcard ="";
        } else if (!CertifyUtil.isIdentify18(idcard)){
            getView().showToast("请填写正确的身份证号");
            return;
        }


        // Only lowercase "none" clears the phone; any other value must have exactly 11 characters.
        if ("none".equals(driverphone)) {
            this.driverphone ="";
        } else if ( driverphone.length() !=11){
            getView().showToast("请填写正确的手机号");
            return;
        }

        // Created once, with the autodriverid of the first submission.
        if (helper == null){
            helper = new AgentHelper((Activity) getView(),callBack,autodriverid);
        }
        // Without network only a toast is shown and no request is made; otherwise layout 4 serves
        // as loading.
        if (NetUtil.CheckNetState((Activity) getView())) {
            //显示loading
            getView().showErrorLayout(4);
            String netInfo = NetTypeUtil.getNetworkType((Context) getView());
            // this.idcard and this.driverphone are sent, so a "none" input goes out as "".
            getModel().submitLicense(netInfo, licensedate, drivername, this.idcard, this.driverphone, querycityid, driverid, fileno, drivercode, validtime,autodriverid,authcode, new SecureResponseListener<LicenseDetailResponse>(this) {
                @Override
                public void onSecureReceiveData(LicenseDetailResponse detailResponse, EDataFrom eDataFrom, Object tag) {
                    //成功
                    getView().onAutoHomeSuccess();
                    // Empty ids in the reply are stored as "0" for later resubmission, while the
                    // helper still receives the raw autodriverid from driverinfo.
                    LicenseEditPresenterImpl.this.autodriverid = TextUtils.isEmpty(detailResponse.driverinfo.getAutodriverid())?"0":detailResponse.driverinfo.getAutodriverid();
                    LicenseEditPresenterImpl.this.driverid = TextUtils.isEmpty(detailResponse.getDriverid())?"0":detailResponse.getDriverid();
                    helper.initData(detailResponse.driverinfo.getAutodriverid(),querycityid);
                    helper.start(detailResponse);
                }

                // On failure, the loading layout is hidden after the toast.
                public void onSecureFailure(AHError ahError, Object tag) {
                    getView().showToast(ahError.errorMsg);
                    getView().hideErrorLayout();
                }
            });
        } else {
            getView().showToast("当前网络不可用，请重试");

        }


    }


    private AgentHelper.Action callBack = new AgentHelper.Action() {

        @Override
        public void onSuccess(String response, VerCodeWithImageInterface result) {
            if (getView()!=null) {

                // An empty response means verification is done, so the view is told the submission
                // is complete.
                if (TextUtils.isEmpty(response)) {

                    getView().onSubmit();

                } else {
                    // Stored "" values are turned back into "none" so that revalidation accepts
                    // them, and the response is used as the authcode.
                    submitLicense(licensedate, drivername, TextUtils.isEmpty(idcard) ?"none" : idcard, TextUtils.isEmpty(driverphone) ? "none" : driverphone, querycityid, driverid, fileno, drivercode, validtime,autodriverid,response);
                }
            }


        }

        @Override
        public void onError(String message) {
            if (getView()!= null) {
                if (!TextUtils.isEmpty(message)){
                    getView().showToast("" + message);
                }
                getView().hideErrorLayout();
            }

        }

        @Override
        public void onRetry() {
            // Resubmits the same form with an empty authcode.
            submitLicense(licensedate, drivername, TextUtils.isEmpty(idcard) ?"none" : idcard, TextUtils.isEmpty(driverphone) ? "none" : driverphone, querycityid, driverid, fileno, drivercode, validtime,autodriverid,"");
        }

        @Override
        public void onCodeCancel() {
            // Cancelling code entry closes the screen by finishing the view's Activity.
            if (getView() != null) {
                ((Activity) getView()).finish();
            }
        }


    };
}
