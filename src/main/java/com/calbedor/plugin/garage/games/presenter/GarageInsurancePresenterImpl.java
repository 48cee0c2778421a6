/*
 * Submits an insurance record (specid and time) through GarageInsuranceModelImpl and reports back
 * to the view: the returned GarageGameServerBean goes to onSubmit, while a failure shows a toast
 * and the error layout.
 */
package com.calbedor.plugin.garage.games.presenter;

import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.contract.GarageInsuranceContract;
import com.calbedor.plugin.garage.games.model.GarageInsuranceModelImpl;

public class GarageInsurancePresenterImpl extends GarageInsuranceContract.GarageInsurancePresenter {
    @Override
    public GarageInsuranceContract.GarageInsuranceModel createModel() {
        return new GarageInsuranceModelImpl();
    }

    @Override
    public void submit(String specid, String time) {
        getModel().submit(specid, time,new SecureResponseListener<GarageGameServerBean>(this) {
            @Override
            public void onSecureReceiveData(GarageGameServerBean bean, EDataFrom dataFrom, Object tag) {
                getView().onSubmit(bean);
            }

            @Override
            public void onSecureFailure(AHError error, Object tag) {
                // The toast only appears when an error object is given, but the error layout with
                // code 1 is shown on every failure, including one with a null error.
                if (error!=null)
                    getView().showToast(error.errorMsg);
                getView().showErrorLayout(1);
            }
        });
    }
}
