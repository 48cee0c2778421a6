/*
 * Submits an insurance record by reusing the service-add servant's maintenance call with type 1
 * and no mileage.
 */
package com.calbedor.plugin.garage.games.model;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.contract.GarageInsuranceContract;
import com.calbedor.plugin.garage.games.servant.GamesServiceAddServant;

public class GarageInsuranceModelImpl implements GarageInsuranceContract.GarageInsuranceModel {
    GamesServiceAddServant mGamesMaintainAddServant = new GamesServiceAddServant();
    @Override
    public void submit(String specid,String time, ResponseListener<GarageGameServerBean> responseListener) {
        // The empty mileage makes the servant leave out ext2; time goes first and specid third
        // here, unlike submit's own parameter order.
        mGamesMaintainAddServant.addMaintain(time,"",specid,1,responseListener);
    }
}
