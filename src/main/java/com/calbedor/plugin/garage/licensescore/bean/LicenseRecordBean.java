package com.calbedor.plugin.garage.licensescore.bean;

/**
 * 扣分记录: points, fine, time, place and content of one violation.
 */
public class LicenseRecordBean {
	private String score;
	private String pay;
	private String time;
	private String location;
	private String content;

	public String getScore() {
		return score;
	}

	public String getPay() {
		return pay;
	}

	public String getTime() {
		return time;
	}

	public String getLocation() {
		return location;
	}

	public String getContent() {
		return content;
	}
}
