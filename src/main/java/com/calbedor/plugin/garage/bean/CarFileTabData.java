/*
 * One tab of a file page, holding its name, a tabrnurl string and its data.
 */
package com.calbedor.plugin.garage.bean;

public class CarFileTabData {
	public String getTabname() {
		return tabname;
	}
	public void setTabname(String tabname) {
		this.tabname = tabname;
	}
	public String getTabrnurl() {
		return tabrnurl;
	}
	public void setTabrnurl(String tabrnurl) {
		this.tabrnurl = tabrnurl;
	}
	public String getTabdata() {
		// Null data reads as "", but the field itself stays null.
		return null==tabdata?"":tabdata;
	}
	public void setTabdata(String tabdata) {
		this.tabdata = tabdata;
	}
	
	private String tabname;
	private String tabrnurl;
	private String tabdata;
}
