/*
 * Holds one car payload that GarageGamesCarContract's UI receives through onGamesCar: two int
 * flags, a background URL, a default car bean, fuel data as a GarageOilBean and a list of service
 * records. The getters and setters only store and return values, with no checks or defaults.
 */
package com.calbedor.plugin.garage.games.bean;

import java.util.List;

public class GarageGamesCar {
    /**
     * Both int flags read 0 when never set, so an unset flag cannot be told apart from a stored 0.
     */
    private int wordsflag;
    private int isshowassess;
    private String backgroundurl;
    private GarageGamesDefaultCarBean defaultcar;
    private GarageOilBean youhaoInfo;

    /**
     * Service records of the same GarageGameServerBean type that MaintainAdapter lists. This stays
     * null until set.
     */
    private List<GarageGameServerBean> carservice;

    public int getWordsflag() {
        return wordsflag;
    }

    public void setWordsflag(int wordsflag) {
        this.wordsflag = wordsflag;
    }

    public int getIsshowassess() {
        return isshowassess;
    }

    public void setIsshowassess(int isshowassess) {
        this.isshowassess = isshowassess;
    }

    public String getBackgroundurl() {
        return backgroundurl;
    }

    public void setBackgroundurl(String backgroundurl) {
        this.backgroundurl = backgroundurl;
    }

    public GarageGamesDefaultCarBean getDefaultcar() {
        return defaultcar;
    }

    public void setDefaultcar(GarageGamesDefaultCarBean defaultcar) {
        this.defaultcar = defaultcar;
    }

    public GarageOilBean getYouhaoInfo() {
        return youhaoInfo;
    }

    public void setYouhaoInfo(GarageOilBean youhaoInfo) {
        this.youhaoInfo = youhaoInfo;
    }

    /**
     * Returns the stored list instance itself, so edits made through it change this object's data.
     */
    public List<GarageGameServerBean> getCarservice() {
        return carservice;
    }

    public void setCarservice(List<GarageGameServerBean> carservice) {
        this.carservice = carservice;
    }
}
