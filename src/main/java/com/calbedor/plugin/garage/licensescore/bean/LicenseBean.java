/*
 * Serializable holder for one driver's license record, with every value kept as a String.
 * autodriverid, driverid and totalsocre start as "0" and every other string starts as null.
 * LicenseListAdapter reads the code, name, city and validity date, and toggles the public
 * isChecked flag in edit mode. LicenseDetailResponse exposes its driverid, authimage and authinfo
 * through VerCodeWithImageInterface.
 */
package com.calbedor.plugin.garage.licensescore.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it and stops earlier serialized forms from deserializing.
 */
public class LicenseBean implements Serializable{

	/**
	 * A "0" default means an unset id reads as "0" rather than null, unless a setter or
	 * deserializer stores null.
	 */
	private String autodriverid= "0";
	private String authimage;
	private String authinfo;
	private String cityid;
	/**
	 * May be null; LicenseListAdapter replaces null with "" before building the row's status text.
	 */
	private String cityname;
	private String drivercode;
	private String driverid= "0";
	private String drivermsg;
	private String drivername;
	private String driverphone;
	private String fileno;
	private String idcard;
	private String lastcleardate;
	private String licensedate;
	/**
	 * Held as a String with a "0" default; nothing here parses or range-checks it.
	 */
	private String totalsocre= "0";
	/**
	 * Appended as is after the city in the list row text.
	 */
	private String validtime;
	/**
	 * Public UI selection state with no getter or setter; because it is not transient, it is
	 * serialized and printed along with the data fields.
	 */
	public boolean isChecked;

	/**
	 * Accessors pass values straight through without checks, so a setter can overwrite a "0"
	 * default with null or any other string.
	 */
	public String getAutodriverid() {
		return autodriverid;
	}

	public void setAutodriverid(String autodriverid) {
		this.autodriverid = autodriverid;
	}

	public String getAuthimage() {
		return authimage;
	}

	public void setAuthimage(String authimage) {
		this.authimage = authimage;
	}

	public String getAuthinfo() {
		return authinfo;
	}

	public void setAuthinfo(String authinfo) {
		this.authinfo = authinfo;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getDrivercode() {
		return drivercode;
	}

	public void setDrivercode(String drivercode) {
		this.drivercode = drivercode;
	}

	public String getDriverid() {
		return driverid;
	}

	public void setDriverid(String driverid) {
		this.driverid = driverid;
	}

	public String getDrivermsg() {
		return drivermsg;
	}

	public void setDrivermsg(String drivermsg) {
		this.drivermsg = drivermsg;
	}

	public String getDrivername() {
		return drivername;
	}

	public void setDrivername(String drivername) {
		this.drivername = drivername;
	}

	public String getDriverphone() {
		return driverphone;
	}

	public void setDriverphone(String driverphone) {
		this.driverphone = driverphone;
	}

	public String getFileno() {
		return fileno;
	}

	public void setFileno(String fileno) {
		this.fileno = fileno;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getLastcleardate() {
		return lastcleardate;
	}

	public void setLastcleardate(String lastcleardate) {
		this.lastcleardate = lastcleardate;
	}

	public String getLicensedate() {
		return licensedate;
	}

	public void setLicensedate(String licensedate) {
		this.licensedate = licensedate;
	}

	public String getTotalsocre() {
		return totalsocre;
	}

	public void setTotalsocre(String totalsocre) {
		this.totalsocre = totalsocre;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	/**
	 * Prints every field, including isChecked, with string values in single quotes and nulls as
	 * null.
	 */
	@Override
	public String toString() {
		return "LicenseBean{" +
				"autodriverid='" + autodriverid + '\'' +
				", authimage='" + authimage + '\'' +
				", authinfo='" + authinfo + '\'' +
				", cityid='" + cityid + '\'' +
				", cityname='" + cityname + '\'' +
				", drivercode='" + drivercode + '\'' +
				", driverid='" + driverid + '\'' +
				", drivermsg='" + drivermsg + '\'' +
				", drivername='" + drivername + '\'' +
				", driverphone='" + driverphone + '\'' +
				", fileno='" + fileno + '\'' +
				", idcard='" + idcard + '\'' +
				", lastcleardate='" + lastcleardate + '\'' +
				", licensedate='" + licensedate + '\'' +
				", totalsocre='" + totalsocre + '\'' +
				", validtime='" + validtime + '\'' +
				", isChecked=" + isChecked +
				'}';
	}
}
