/*
 * Holds one garage car's details: brand, series and model ids with their names, plate, engine and
 * frame numbers, owner, verification and sale flags, and license image urls. It moves between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor pass the same 23
 * fields in one fixed order, and CREATOR rebuilds an instance through that constructor. Most
 * string getters turn a null field into "" and store it back, so those reads never return null.
 */
package com.calbedor.plugin.garage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车库爱车信息
 */
public class MyCarEntity implements Cloneable, Parcelable {
    private static final long serialVersionUID = 1L;
    /**
     * This flag is neither written to nor read from the parcel, so an instance rebuilt through
     * CREATOR always has false here. clone does copy it.
     */
    public boolean isShowBadge = false; //是否在导航栏显示badge

    /**
     * @return 克隆副本，克隆失败时为null
     */
    @Override
    public MyCarEntity clone() {
        // The class implements Cloneable, so super.clone does not throw in practice and the catch
        // is normally never reached. Object.clone copies every field as is; the String references
        // are shared, and String is immutable.
        MyCarEntity o = null;
        try {
            o = (MyCarEntity) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * [自增id]
     */
    private int autoid = -1;

    /**
     * [品牌logo]
     */
    private String brandlogo = "";

    /**
     * [品牌id]
     */
    private int brandid = 0;

    /**
     * [品牌名称]
     */
    private String brandname = "";

    /**
     * [车系id]
     */
    private int seriesid = 0;

    /**
     * [车系名称]
     */
    private String seriesname = "";

    /**
     * [车型id]
     */
    private int specid = 0;

    /**
     * [车型名称]
     */
    private String specname = "";

    /**
     * [是否已认证(0:未认证;1:已认证;)
     */
    private int status = 0;

    /**
     * [0:已出售,1:未出售]
     */
    private int autoprop = 1;

    /**
     * [行驶本url]
     */
    private String licenseurl = "";

    /**
     * [行驶本url]
     */
    private String drivinglicenseurl = "";

    /**
     * [唯一标识]
     */
    private int carid = -1;

    /**
     * [车牌号]
     */
    private String carnumber = "";

    /**
     * [查违章城市id]
     */
    private String querycityids = "";

    /**
     * [发动机号]
     */
    private String enginenum = "";

    /**
     * [车架号]
     */
    private String framenum = "";

    /**
     * [车辆类型（民用：1，军用：2，武警：3，警用低速车：4）]
     */
    private String registnum = "";

    /**
     * [车主姓名]
     */
    private String username = "";

    /**
     * [车辆驾驶证识别号]
     */
    private String pwd = "";

    /**
     * [完整度] 新版行驶证爱车图片完整度 0:无图 1：有图
     */
    private int iscomplete = 0;

    /**
     * 金融认证
     */
    private int certid = 0;

    /**
     * [创建时间]
     */
    private String createtime;

    /**
     * [当前爱车是否为默认爱车]
     *
     */
    private int isdefaultcar = 0;

    /**
     * Holds any int with no range check and defaults to 0.
     */
    public int getCertid() {
        return certid;
    }

    public void setCertid(int certid) {
        this.certid = certid;
    }

    public int getAutoid() {
        return autoid;
    }

    /**
     * Any int is accepted. The default is -1, as for carid, while the other ids default to 0.
     */
    public void setAutoid(int sid) {
        this.autoid = sid;
    }

    /**
     * Unlike most string getters here, this one has no null guard, so it returns null if
     * setBrandlogo stored null.
     */
    public String getBrandlogo() {
        return brandlogo;
    }

    public void setBrandlogo(String sbrandlogo) {
        this.brandlogo = sbrandlogo;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int sbrandid) {
        this.brandid = sbrandid;
    }

    /**
     * The null guard writes "" back into the field. After this call, writeToParcel sends "" rather
     * than null for this field.
     */
    public String getBrandname() {
        if (null == brandname) {
            brandname = "";
        }
        return brandname;
    }

    /**
     * Null is accepted here. It stays null in the field until the getter replaces it.
     */
    public void setBrandname(String sbrandname) {
        this.brandname = sbrandname;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int sseriesid) {
        this.seriesid = sseriesid;
    }

    public String getSeriesname() {
        if (null == seriesname) {
            seriesname = "";
        }
        return seriesname;
    }

    public void setSeriesname(String sseriesname) {
        this.seriesname = sseriesname;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int sspecid) {
        this.specid = sspecid;
    }

    public String getSpecname() {
        if (null == specname) {
            specname = "";
        }
        return specname;
    }

    public void setSpecname(String sspecname) {
        this.specname = sspecname;
    }

    /**
     * Per the field doc, 0 means not verified and 1 means verified. The value is a plain int and
     * is not checked.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int sstatus) {
        this.status = sstatus;
    }

    /**
     * Defaults to 1 (not sold, per the field doc); 0 means sold.
     */
    public int getAutoprop() {
        return autoprop;
    }

    public void setAutoprop(int sautoprop) {
        this.autoprop = sautoprop;
    }

    public String getLicenseurl() {
        if (null == licenseurl) {
            licenseurl = "";
        }
        return licenseurl;
    }

    public void setLicenseurl(String slicenseurl) {
        this.licenseurl = slicenseurl;
    }

    /**
     * Reads drivinglicenseurl, which is a separate field from licenseurl even though both carry
     * the same field doc. Each has its own null guard.
     */
    public String getDrivingLicenseurl() {
        if (null == drivinglicenseurl) {
            drivinglicenseurl = "";
        }
        return drivinglicenseurl;
    }

    public void setDrivingLicenseurl(String slicenseurl) {
        this.drivinglicenseurl = slicenseurl;
    }

    public int getCarid() {
        return carid;
    }

    public void setCarid(int scarid) {
        this.carid = scarid;
    }

    public String getCarnumber() {
        if (null == carnumber) {
            carnumber = "";
        }
        return carnumber;
    }

    public void setCarnumber(String scarnumber) {
        this.carnumber = scarnumber;
    }

    public String getQuerycityids() {
        if (null == querycityids) {
            querycityids = "";
        }
        return querycityids;
    }

    public void setQuerycityids(String squerycityids) {
        this.querycityids = squerycityids;
    }

    public String getEnginenum() {
        if (null == enginenum) {
            enginenum = "";
        }
        return enginenum;
    }

    public void setEnginenum(String senginenum) {
        this.enginenum = senginenum;
    }

    public String getFramenum() {
        if (null == framenum) {
            framenum = "";
        }
        return framenum;
    }

    public void setFramenum(String sframenum) {
        this.framenum = sframenum;
    }

    public String getRegistnum() {
        if (null == registnum) {
            registnum = "";
        }
        return registnum;
    }

    public void setRegistnum(String sregistnum) {
        this.registnum = sregistnum;
    }

    public String getUsername() {
        if (null == username) {
            username = "";
        }
        return username;
    }

    public void setUsername(String susername) {
        this.username = susername;
    }

    public String getPwd() {
        if (null == pwd) {
            pwd = "";
        }
        return pwd;
    }

    public void setPwd(String spwd) {
        this.pwd = spwd;
    }

    /**
     * Per the field doc, 0 means no picture and 1 means a picture is present. Other values are not
     * rejected.
     */
    public int getIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(int siscomplete) {
        this.iscomplete = siscomplete;
    }

    /**
     * This field has no initializer and the getter has no null guard, so it returns null until it
     * is set or read from a parcel that held a value.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String screatetime) {
        this.createtime = screatetime;
    }

    /**
     * Defaults to 0. Setting 1 on this instance does not clear the flag on any other car instance.
     */
    public int getIsdefaultcar() {
        return isdefaultcar;
    }

    public void setIsdefaultcar(int isdefaultcar) {
        this.isdefaultcar = isdefaultcar;
    }

    /**
     * Returns 0 because the parcel carries only ints and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel has no field names, so the reads in the Parcel constructor must follow exactly this
     * order and these types. Adding, dropping or reordering a field on only one side shifts every
     * later value onto the wrong field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.autoid);
        dest.writeString(this.brandlogo);
        dest.writeInt(this.brandid);
        dest.writeString(this.brandname);
        dest.writeInt(this.seriesid);
        dest.writeString(this.seriesname);
        dest.writeInt(this.specid);
        dest.writeString(this.specname);
        dest.writeInt(this.status);
        dest.writeInt(this.autoprop);
        dest.writeString(this.licenseurl);
        dest.writeString(this.drivinglicenseurl);
        dest.writeInt(this.carid);
        dest.writeString(this.carnumber);
        dest.writeString(this.querycityids);
        dest.writeString(this.enginenum);
        dest.writeString(this.framenum);
        dest.writeString(this.registnum);
        dest.writeString(this.username);
        dest.writeString(this.pwd);
        dest.writeInt(this.iscomplete);
        dest.writeString(this.createtime);
        dest.writeInt(this.isdefaultcar);
    }

    /**
     * Keeps the field initializers: autoid and carid are -1, autoprop is 1, most strings are "",
     * and createtime is null.
     */
    public MyCarEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. readString returns null where
     * null was written, and the guarded getters later map that to "". isShowBadge is not read and
     * keeps its false initializer.
     */
    protected MyCarEntity(Parcel in) {
        this.autoid = in.readInt();
        this.brandlogo = in.readString();
        this.brandid = in.readInt();
        this.brandname = in.readString();
        this.seriesid = in.readInt();
        this.seriesname = in.readString();
        this.specid = in.readInt();
        this.specname = in.readString();
        this.status = in.readInt();
        this.autoprop = in.readInt();
        this.licenseurl = in.readString();
        this.drivinglicenseurl = in.readString();
        this.carid = in.readInt();
        this.carnumber = in.readString();
        this.querycityids = in.readString();
        this.enginenum = in.readString();
        this.framenum = in.readString();
        this.registnum = in.readString();
        this.username = in.readString();
        this.pwd = in.readString();
        this.iscomplete = in.readInt();
        this.createtime = in.readString();
        this.isdefaultcar = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this static field by the name CREATOR. newArray
     * returns a typed array of the given size with all entries null.
     */
    public static final Creator<MyCarEntity> CREATOR = new Creator<MyCarEntity>() {
        @Override
        public MyCarEntity createFromParcel(Parcel source) {
            return new MyCarEntity(source);
        }

        @Override
        public MyCarEntity[] newArray(int size) {
            return new MyCarEntity[size];
        }
    };
}
