/*
 * Loads the saved licenses and deletes one on request. queryLicenseList checks the network, shows
 * the loading layout and asks the model. It then decrypts each bean of the returned list in place
 * and passes the whole response to the view. deleteLicense notifies the view first, then reports
 * the server's answer as a message through deleteComplete.
 */
package com.calbedor.plugin.garage.licensescore.presenter;

import android.app.Activity;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.licensescore.bean.LicenseBean;
import com.calbedor.plugin.garage.licensescore.bean.LicenseListResponse;
import com.calbedor.plugin.garage.licensescore.contract.LicenseListContract;
import com.calbedor.plugin.garage.licensescore.model.LicenseListModelImpl;
import com.calbedor.plugin.garage.licensescore.util.DesDecryptUtil;

import java.util.List;

public class LicenseListPresenterImpl extends LicenseListContract.LicenseListPresenter {

    @Override
    public LicenseListContract.LicenseListModel createModel() {
        return new LicenseListModelImpl();
    }

    @Override
    public void queryLicenseList() {
        // Without network no request is made and error layout 1 is shown; with network, layout 4
        // is the loading state.
        if (NetUtil.CheckNetState((Activity) getView())) {
            //显示loading
            getView().showErrorLayout(4);
            getModel().queryLicenseList(new SecureResponseListener<LicenseListResponse>(this) {

                @Override
                public void onSecureReceiveData(LicenseListResponse responseBean, EDataFrom eDataFrom, Object tag) {
                    // Decryption runs before the view sees the list, so the view gets
                    // already-decrypted beans.
                    decrypt(responseBean.getList());
                    getView().onLicenseList(responseBean);
                }

                public void onSecureFailure(AHError ahError, Object tag) {
                    // Only onError is called; the error details are not passed to the view.
                    getView().onError();

                    //失败
                }
            });

        } else {
            getView().showErrorLayout(1);
        }
    }

    /**
     * 解密License 的数据
     *
     * @param beanList
     */
    private void decrypt(List<LicenseBean> beanList) {
        // A null or empty list is skipped, so the loop never touches a null list.
        if (beanList != null && !beanList.isEmpty())
            for (LicenseBean item : beanList) {
                DesDecryptUtil.decryptLicenseBean(item);
            }
    }

    @Override
    public void deleteLicense(String id) {
        // The view is told before the request starts, so it can show progress.
        getView().onDelete();
        getModel().deleteLicense(id, new SecureResponseListener<String>(this) {
            @Override
            public void onSecureReceiveData(String s, EDataFrom eDataFrom, Object tag) {
                //成功
                getView().deleteComplete("删除成功");
            }

            public void onSecureFailure(AHError ahError, Object tag) {
                // Both outcomes go through deleteComplete; on failure the text is the fixed prefix
                // followed by the server's errorMsg.
                getView().deleteComplete("删除失败" + ahError.errorMsg);
                LogUtil.i("onion", ahError.errorMsg);
                //失败
            }
        });
    }


}
