/*
 * A mutable record of one car's verification, with plain getters and setters for each field and no
 * checks. The car is identified by brand, series and spec ids with their names. The record also
 * holds licence image URLs, a licence number, a logo URL, and status values. The class is
 * Serializable, so a record can be passed whole, and clone() gives an independent copy to edit.
 */
package com.calbedor.plugin.garage.bean;

import java.io.Serializable;

/**
 * 认证车辆信息
 */
public class VerifyCarEntity implements Cloneable, Serializable {
    /**
     * Fixed, so a serialized copy still reads back after the class is rebuilt, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1 while the other ids start at 0, so a fresh record reports -1 until setAutoid is
     * called.
     */
    private int autoid = -1;
    private int brandid = 0;
    /**
     * String fields start as "" rather than null, so the getters of a fresh record return empty
     * strings; a setter given null stores null.
     */
    private String brandname = "";
    private int seriesid = 0;
    private String seriesname = "";
    private int specid = 0;
    private String specname = "";
    /**
     * The only int field that starts at 1.
     */
    private int autoprop = 1;
    private String licenseurl = "";
    private String drivinglicenseurl = "";
    private String licensenum = "";
    private String logourl = "";
    private String reason = "";
    private int status = 0;
    private int authlevel = 0;
    /**
     * Held as a long, unlike the int ids.
     */
    private long certid = 0;

    /**
     * @return 克隆副本，克隆失败时为null
     */
    @Override
    public VerifyCarEntity clone() {
        VerifyCarEntity o = null;
        try {
            // Object.clone copies every field; since each field is a primitive or an immutable
            // String, the copy and the original share nothing that can change.
            o = (VerifyCarEntity) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public int getAutoid() {
        return autoid;
    }

    public void setAutoid(int autoid) {
        this.autoid = autoid;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public int getAutoprop() {
        return autoprop;
    }

    public void setAutoprop(int autoprop) {
        this.autoprop = autoprop;
    }

    public String getLicenseurl() {
        return licenseurl;
    }

    public void setLicenseurl(String licenseurl) {
        this.licenseurl = licenseurl;
    }

    public String getDrivinglicenseurl() {
        return drivinglicenseurl;
    }

    public void setDrivingLicenseurl(String drivinglicenseurl) {
        this.drivinglicenseurl = drivinglicenseurl;
    }

    public String getLicensenum() {
        return licensenum;
    }

    public void setLicensenum(String licensenum) {
        this.licensenum = licensenum;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuthlevel() {
        return authlevel;
    }

    public void setAuthlevel(int authlevel) {
        this.authlevel = authlevel;
    }

    public long getCertid() {
        return certid;
    }

    public void setCertid(long certid) {
        this.certid = certid;
    }
}
