package com.calbedor.plugin.garage.common.bean;

/**
 * A car series in the brand, series and spec choosers.
 */
public class SeriesEntity {
    private int id;
    private String name;
    private int brandId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
