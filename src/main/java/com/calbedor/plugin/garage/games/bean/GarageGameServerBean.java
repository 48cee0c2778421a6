package com.calbedor.plugin.garage.games.bean;

import java.io.Serializable;

/**
 * One car service record: type 1 insurance (ext1 the effective date, days the days left to renewal), any
 * other type maintenance (ext1 the date, ext2 the mileage in km).
 */
public class GarageGameServerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String ext1;
    private String ext2;
    private int days;

    public int getType() {
        return type;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public int getDays() {
        return days;
    }
}
