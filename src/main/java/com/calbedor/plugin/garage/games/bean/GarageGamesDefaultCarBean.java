/*
 * Carries the games garage's default car as six String fields exposed only through getters; the
 * class has no setters or constructor, so nothing in it assigns the fields.
 */
package com.calbedor.plugin.garage.games.bean;

/**
 * The user's default car in the games garage. specid "0" means there is none.
 */
public class GarageGamesDefaultCarBean {
    /**
     * Like every field here, specid is a String, so a check for the no-car value compares text,
     * not numbers.
     */
    private String specid;
    private String speclogo;
    private String seriesname;
    private String specname;
    private String carid;
    private String autoid;

    public String getSpecid() {
        return specid;
    }

    public String getSpeclogo() {
        return speclogo;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public String getSpecname() {
        return specname;
    }

    public String getCarid() {
        return carid;
    }

    public String getAutoid() {
        return autoid;
    }
}
