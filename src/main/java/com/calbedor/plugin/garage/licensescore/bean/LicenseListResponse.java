/*
 * Response holding the list of licenses plus an addthreshold flag, exposed through plain getters
 * and setters.
 */
package com.calbedor.plugin.garage.licensescore.bean;

import java.util.List;

public class LicenseListResponse {
	boolean addthreshold;
	List<LicenseBean> list;

	public List<LicenseBean> getList() {
		return list;
	}

	public void setList(List<LicenseBean> list) {
		this.list = list;
	}

	public boolean isAddthreshold() {
		return addthreshold;
	}

	public void setAddthreshold(boolean addthreshold) {
		this.addthreshold = addthreshold;
	}
}
