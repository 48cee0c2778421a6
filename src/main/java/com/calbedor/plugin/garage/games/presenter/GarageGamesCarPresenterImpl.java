/*
 * Loads the user's game car through GarageGamesCarModelImpl and routes the outcome to the view: a
 * parsed GarageGamesCar goes to onGamesCar, and any failure shows the error layout with code 0.
 */
package com.calbedor.plugin.garage.games.presenter;

import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.games.bean.GarageGamesCar;
import com.calbedor.plugin.garage.games.contract.GarageGamesCarContract;
import com.calbedor.plugin.garage.games.model.GarageGamesCarModelImpl;

public class GarageGamesCarPresenterImpl extends GarageGamesCarContract.GarageGamesCarPresenter {
    @Override
    public GarageGamesCarContract.GarageGamesModel createModel() {
        return new GarageGamesCarModelImpl();
    }

    @Override
    public void queryGarageGamesCar() {
        // The listener is built with this presenter, and each callback reaches the view through
        // getView() when the response arrives, not when the request is made.
        getModel().queryGarageGamesCar(new SecureResponseListener<GarageGamesCar>(this) {
            @Override
            public void onSecureReceiveData(GarageGamesCar gamesCar, EDataFrom dataFrom, Object tag) {
                getView().onGamesCar(gamesCar);
            }

            @Override
            public void onSecureFailure(AHError error, Object tag) {
                getView().showErrorLayout(0);
            }
        });
    }
}
