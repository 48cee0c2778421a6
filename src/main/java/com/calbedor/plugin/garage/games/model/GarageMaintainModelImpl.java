/*
 * Supplies the maintenance model object that GarageMaintainPresenterImpl creates through
 * createModel; its query method takes a specid and a response listener.
 */
package com.calbedor.plugin.garage.games.model;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.games.bean.GarageMaintainResponse;
import com.calbedor.plugin.garage.games.contract.GarageMaintainContract;

public class GarageMaintainModelImpl implements GarageMaintainContract.GarageMaintainModel {
    @Override
    public void query(String specid, ResponseListener<GarageMaintainResponse> responseListener) {

    }
}
