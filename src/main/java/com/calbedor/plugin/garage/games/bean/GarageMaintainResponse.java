package com.calbedor.plugin.garage.games.bean;

import java.util.List;

/**
 * Wraps the maintenance list. It stays null until set, and MaintainAdapter cannot take a null
 * list.
 */
public class GarageMaintainResponse {
    List<GarageGameServerBean> mainTainBeen;

    public List<GarageGameServerBean> getMaintainBeen() {
        return mainTainBeen;
    }

    public void setMaintainBeen(List<GarageGameServerBean> mainTainBeen) {
        this.mainTainBeen = mainTainBeen;
    }
}
