/*
 * Adds a maintenance record through GarageMaintainAddModelImpl and tells the view the outcome:
 * success passes the server bean to addSuccess, and failure shows the error message and the error
 * layout.
 */
package com.calbedor.plugin.garage.games.presenter;

import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.contract.GarageMaintainAddContract;
import com.calbedor.plugin.garage.games.model.GarageMaintainAddModelImpl;

public class GarageMaintainAddPresenterImpl extends GarageMaintainAddContract.GarageMaintainAddPresenter {
    @Override
    public void addMaintain(String time, String mileage, String specid) {
        // Arguments pass in the order time, mileage, specid; an empty mileage is dropped later by
        // the servant rather than rejected here.
        getModel().addMaintain(time, mileage, specid, new SecureResponseListener<GarageGameServerBean>(this) {

            @Override
            public void onSecureReceiveData(GarageGameServerBean bean, EDataFrom eDataFrom, Object tag) {
                getView().addSuccess(bean);
            }

            @Override
            public void onSecureFailure(AHError ahError, Object tag) {
                // A null error skips the toast but still shows the error layout with code 1.
                if (ahError!=null)
                    getView().showToast(ahError.errorMsg);
                getView().showErrorLayout(1);
            }
        });
    }

    @Override
    public GarageMaintainAddContract.GarageMaintainAddModel createModel() {
        return new GarageMaintainAddModelImpl();
    }
}
