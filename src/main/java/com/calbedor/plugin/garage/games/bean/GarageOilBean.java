/*
 * Carries a car's fuel summary: user and spec ids as longs, brand, series and spec names, fuel
 * amounts, mileage and money as Strings, plus a logo, an over-limit flag and a schema.
 * GarageGamesCar holds one as youhaoInfo. The accessors only store and return values; nothing here
 * parses, formats or validates the amounts, so callers must convert the Strings themselves.
 */
package com.calbedor.plugin.garage.games.bean;

public class GarageOilBean {
    /**
     * userId and specId are primitives that default to 0, so a missing id reads as 0.
     */
    private long userId;//需要传userid
    private long specId;//车型specid
    private String brandName;//品牌名称
    private String seriesName;//车系名称
    private String specName;//车型名称
    /**
     * The amount fields are Strings, so any arithmetic, such as comparing lastOil with sumOil,
     * needs parsing first and will fail on non-numeric text.
     */
    private String lastOil;//最后一次加油量
    private String perMilePrice;//最后一次加油花费
    private String sumOil;//总用油量
    private String clockMileage;//当前里程
    private String sumMoney;//总共花费
    private String lastAvgOil;//上次油耗
    private String specLogo;//车型logo
    /**
     * Stored as a String, so checks must compare with "1" or "-1" as text, not as numbers.
     */
    private String isAbnormal;//是否超标,-1代表未超标，1代表超标
    private String schema;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getLastOil() {
        return lastOil;
    }

    public void setLastOil(String lastOil) {
        this.lastOil = lastOil;
    }

    public String getPerMilePrice() {
        return perMilePrice;
    }

    public void setPerMilePrice(String perMilePrice) {
        this.perMilePrice = perMilePrice;
    }

    public String getSumOil() {
        return sumOil;
    }

    public void setSumOil(String sumOil) {
        this.sumOil = sumOil;
    }

    public String getClockMileage() {
        return clockMileage;
    }

    public void setClockMileage(String clockMileage) {
        this.clockMileage = clockMileage;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getLastAvgOil() {
        return lastAvgOil;
    }

    public void setLastAvgOil(String lastAvgOil) {
        this.lastAvgOil = lastAvgOil;
    }

    public String getSpecLogo() {
        return specLogo;
    }

    public void setSpecLogo(String specLogo) {
        this.specLogo = specLogo;
    }

    public String getIsAbnormal() {
        return isAbnormal;
    }

    public void setIsAbnormal(String isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
