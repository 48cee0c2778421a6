/*
 * Loads one license's details and runs a verification step before showing them. query stores the
 * id, builds an AgentHelper on first use and sends the request; on a response the helper is seeded
 * with the id and city, then started. The helper reports back through callBack: an empty response
 * with a LicenseDetailResponse result is decrypted and shown, while a non-empty response is fed
 * back into query as the new authcode. The view is cast to both Context and Activity, so it must
 * be an Activity.
 */
package com.calbedor.plugin.garage.licensescore.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.garage.licensescore.bean.LicenseDetailResponse;
import com.calbedor.plugin.garage.licensescore.bean.VerCodeWithImageInterface;
import com.calbedor.plugin.garage.licensescore.contract.LicenseDetailContract;
import com.calbedor.plugin.garage.licensescore.model.LicenseDetailModelImpl;
import com.calbedor.plugin.garage.licensescore.util.AgentHelper;
import com.calbedor.plugin.garage.licensescore.util.DesDecryptUtil;
import com.calbedor.plugin.garage.utils.NetTypeUtil;

public class LicenseDetailPresenterImpl extends LicenseDetailContract.LicenseDetailPresenter {


    private AgentHelper helper ;
    /**
     * Remembered so the helper callbacks can re-run query for the same license.
     */
    String autodriverid;
    @Override
    public LicenseDetailContract.LicenseDetailModel createModel() {
        return new LicenseDetailModelImpl();
    }

    @Override
    public void query(final String id, final String authcode) {
        this.autodriverid =id;
        String netTypeStr = NetTypeUtil.getNetworkType((Context) getView());
        // The helper is built only on the first query and keeps that call's autodriverid; later
        // calls reuse it, though initData below receives the current id.
        if (helper ==null){
            helper = new AgentHelper((Activity) getView(), callBack, autodriverid);
        }
        getModel().query(id, netTypeStr,authcode, new SecureResponseListener<LicenseDetailResponse>(this) {
            @Override
            public void onSecureReceiveData(LicenseDetailResponse detailResponse, EDataFrom eDataFrom, Object tag) {
                helper.initData(id,detailResponse.driverinfo.getCityid());
                helper.start(detailResponse);
            }



            public void onSecureFailure(AHError ahError, Object tag) {
                // Native network errors skip the toast; every failure still logs and shows error
                // layout 1.
                if (ahError.errorType!= EErrorType.NET_NATIVE_NETWORK_ERROR){
                    getView().showToast(ahError.errorMsg);
                }
                LogUtil.i("onion", ahError.errorMsg);
                getView().showErrorLayout(1);
            }
        });
    }





    /**
     * Helper callbacks: onSuccess, onError and onCodeCancel check getView for null first, while
     * onRetry re-queries directly.
     */
    private AgentHelper.Action callBack = new AgentHelper.Action() {

        @Override
        public void onSuccess(String response, VerCodeWithImageInterface result) {
            if (getView()!=null) {

                // An empty response marks verification as finished, so the result itself is
                // displayed; only a LicenseDetailResponse result is shown, and other result types
                // are ignored.
                if (TextUtils.isEmpty(response)) {
                    if (result instanceof LicenseDetailResponse) {
                        //完成验证，开始查询详情数据。

                        LicenseDetailResponse responseBean = (LicenseDetailResponse) result;
                        // driverinfo is decrypted in place before the view receives the bean.
                        DesDecryptUtil.decryptLicenseBean(responseBean.driverinfo);
                        getView().onQueryResult(responseBean);
                    }

                } else {
                    // A non-empty response becomes the authcode for a repeated query, whose reply
                    // starts the helper again.
                    query(autodriverid, response);
                }
            }


        }

        @Override
        public void onError(String message) {
            if (getView()!= null) {
                if (!TextUtils.isEmpty(message)){
                    getView().showToast("" + message);
                }
                getView().showErrorLayout(1);
            }

        }

        @Override
        public void onRetry() {
            // Retries the same license without an authcode.
            query(autodriverid,"");
        }

        @Override
        public void onCodeCancel() {
            if (getView() != null) {
                getView().onCodeCancel();
            }
        }


    };
}
