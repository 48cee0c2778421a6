/*
 * Plain holder of a brand's id, name and icon URL, with a getter and setter for each; a new
 * instance holds 0 and nulls.
 */
package com.calbedor.plugin.garage.common.bean;

/**
 * A car brand in the brand, series and spec choosers.
 */
public class BrandEntity {
    private int id;
    private String name;
    /**
     * Stored as given; nothing here checks its form.
     */
    private String iconUrl;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
