/*
 * Holds one city's configuration as a serializable bean: ids, a display name, a parent value,
 * expected lengths for three vehicle numbers, and int flags for which extra driver or identity
 * fields are required. Every field has a plain getter and setter, and no setter validates or
 * converts its input, so any range comes from whoever fills the bean. getSupportnumArry is the
 * only derived accessor; it splits supportnum on each call instead of caching, so it reflects the
 * latest setter call.
 */
package com.calbedor.plugin.garage.common.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape; adding or
 * removing fields changes it and stops previously serialized instances from being read back.
 */
public class VioCityEntity implements Serializable {

    /**
     * id and cityid are separate ints; nothing here ties one to the other, and both are 0 until
     * set.
     */
    private int id;
    private int cityid;
    private String name;
    /**
     * Stored as a plain int rather than a reference to another VioCityEntity; 0 until set.
     */
    private int parent;
    private String firstLetter;
    /**
     * The three length values are stored as given with no bounds check, so zero or negative values
     * pass through.
     */
    private int registernumlen;
    private int framenumlen;
    private int enginenumlen;
    private int support;
    private int supportoversize;

    /**
     * 0 不支持 1 支持全部车辆 2支持非营运车辆
     */
    private int supportAgency;
    /**
     * loginurl and supportnum are kept as raw strings and may stay null.
     */
    private String loginurl;
    private String supportnum;
    /**
     * Primitive boolean, so it reads false until setEnable(true) is called.
     */
    private boolean enable;
    private String disableCityName;

    public int getIsNeedPhoneNum() {
        return isNeedPhoneNum;
    }

    public void setIsNeedPhoneNum(int isNeedPhoneNum) {
        this.isNeedPhoneNum = isNeedPhoneNum;
    }

    public int getIsNeedCardNum() {
        return isNeedCardNum;
    }

    public void setIsNeedCardNum(int isNeedCardNum) {
        this.isNeedCardNum = isNeedCardNum;
    }

    /**
     * 是否需要手机号
     */
    private int isNeedPhoneNum;

    /**
     * 是否需要身份证
     */
    private int isNeedCardNum;

    public int getSupportAgency() {
        return supportAgency;
    }

    public void setSupportAgency(int supportAgency) {
        this.supportAgency = supportAgency;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getSupportnum() {
        return supportnum;
    }

    public void setSupportnum(String supportnum) {
        this.supportnum = supportnum;
    }

    /**
     * Splits supportnum at each comma on every call and returns a new array, so "1,3,5" gives
     * {"1","3","5"}. It returns null, not an empty array, when supportnum is null. Spaces are
     * kept, so "1, 3" yields " 3" as the second element.
     */
    public String[] getSupportnumArry() {
        return supportnum != null ? supportnum.split(",") : null;
    }

    public String getLoginurl() {
        return loginurl;
    }

    public void setLoginurl(String loginurl) {
        this.loginurl = loginurl;
    }

    public int getRegisternumlen() {
        return registernumlen;
    }

    public void setRegisternumlen(int registernumlen) {
        this.registernumlen = registernumlen;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getFramenumlen() {
        return framenumlen;
    }

    public void setFramenumlen(int framenumlen) {
        this.framenumlen = framenumlen;
    }

    public int getEnginenumlen() {
        return enginenumlen;
    }

    public void setEnginenumlen(int enginenumlen) {
        this.enginenumlen = enginenumlen;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getSupportoversize() {
        return supportoversize;
    }

    public void setSupportoversize(int supportoversize) {
        this.supportoversize = supportoversize;
    }

    /**
     * These flags are ints, not booleans, and this class gives no meaning to particular values, so
     * readers of the bean decide what each number means.
     */
    private int isNeedDirverNum;
    private int isNeedRecordId;
    private int isNeedDirverName;
    private int isNeedDirverDate;
    /**
     * Free-form text, kept as given; may be null.
     */
    private String dirverdesc;

    /**
     * 是否需要身份证 信息
     */
    private int isNeedidentificationNum;

    /**
     * 是否需要驾驶证领取日期
     */
    private int isNeedDirvercardTerm;

    public int getIsNeedDirverNum() {
        return isNeedDirverNum;
    }

    public void setIsNeedDirverNum(int isNeedDirverNum) {
        this.isNeedDirverNum = isNeedDirverNum;
    }

    public int getIsNeedRecordId() {
        return isNeedRecordId;
    }

    public void setIsNeedRecordId(int isNeedRecordId) {
        this.isNeedRecordId = isNeedRecordId;
    }

    public int getIsNeedDirverName() {
        return isNeedDirverName;
    }

    public void setIsNeedDirverName(int isNeedDirverName) {
        this.isNeedDirverName = isNeedDirverName;
    }

    public int getIsNeedDirverDate() {
        return isNeedDirverDate;
    }

    public void setIsNeedDirverDate(int isNeedDirverDate) {
        this.isNeedDirverDate = isNeedDirverDate;
    }

    public String getDirverdesc() {
        return dirverdesc;
    }

    public void setDirverdesc(String dirverdesc) {
        this.dirverdesc = dirverdesc;
    }

    public int getIsNeedidentificationNum() {
        return isNeedidentificationNum;
    }

    public void setIsNeedidentificationNum(int isNeedidentificationNum) {
        this.isNeedidentificationNum = isNeedidentificationNum;
    }

    public int getIsNeedDirvercardTerm() {
        return isNeedDirvercardTerm;
    }

    public void setIsNeedDirvercardTerm(int isNeedDirvercardTerm) {
        this.isNeedDirvercardTerm = isNeedDirvercardTerm;
    }

    /**
     * Like the other support fields, an int that stays 0 until set.
     */
    private int supportDirver;

    public int getSupportDirver() {
        return supportDirver;
    }

    public void setSupportDirver(int supportDirver) {
        this.supportDirver = supportDirver;
    }

    public String getDisableCityName() {
        return disableCityName;
    }

    public void setDisableCityName(String disableCityName) {
        this.disableCityName = disableCityName;
    }

}
