/*
 * Backs the maintenance screen: query clears the view's error layout and returns, without using
 * specid or calling the model that createModel supplies.
 */
package com.calbedor.plugin.garage.games.presenter;

import com.calbedor.plugin.garage.games.contract.GarageMaintainContract;
import com.calbedor.plugin.garage.games.model.GarageMaintainModelImpl;

public class GarageMaintainPresenterImpl extends GarageMaintainContract.GarageMaintainPresenter {
    @Override
    public void query(String specid) {
        getView().hideErrorLayout();
    }


    @Override
    public GarageMaintainContract.GarageMaintainModel createModel() {
        return new GarageMaintainModelImpl();
    }
}
