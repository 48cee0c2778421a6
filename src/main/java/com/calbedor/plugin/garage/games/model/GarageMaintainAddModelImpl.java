/*
 * Adds a maintenance record by forwarding time, mileage and specid to the service-add servant with
 * type 2, the same call the insurance model makes with type 1.
 */
package com.calbedor.plugin.garage.games.model;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.contract.GarageMaintainAddContract;
import com.calbedor.plugin.garage.games.servant.GamesServiceAddServant;

public class GarageMaintainAddModelImpl implements GarageMaintainAddContract.GarageMaintainAddModel {
    GamesServiceAddServant mGamesMaintainAddServant = new GamesServiceAddServant();

    @Override
    public void addMaintain(String time, String mileage, String specid, ResponseListener<GarageGameServerBean> responseListener) {
        mGamesMaintainAddServant.addMaintain(time,mileage,specid,2,responseListener);
    }
}
