package com.calbedor.plugin.garage.games.bean;

import java.util.List;

/**
 * Wraps the maintenance list. It stays null until set, and MainTainAdapter cannot take a null
 * list.
 */
public class GarageMainTainResponse {
    List<GarageGameServerBean> mainTainBeen;

    public List<GarageGameServerBean> getMainTainBeen() {
        return mainTainBeen;
    }

    public void setMainTainBeen(List<GarageGameServerBean> mainTainBeen) {
        this.mainTainBeen = mainTainBeen;
    }
}
