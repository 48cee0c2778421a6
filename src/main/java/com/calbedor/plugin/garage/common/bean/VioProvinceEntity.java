/*
 * A province record with no setters: Gson fills id, provinceid, name and the cities in
 * VioCityConfigService.getConfigFromCache.
 */
package com.calbedor.plugin.garage.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province of the violation-query city configuration, with its cities.
 */
public class VioProvinceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int provinceid;
    private String name;
    /**
     * Starts empty, so the list is not null when the JSON has no cityList. The getter hands out
     * this live list.
     */
    private List<VioCityEntity> cityList = new ArrayList<VioCityEntity>();

    public int getId() {
        return id;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public String getName() {
        return name;
    }

    public List<VioCityEntity> getCityList() {
        return cityList;
    }
}
