/*
 * Response for one license's detail: the driver record, its violation list and a list of
 * verification tasks. It implements VerCodeWithImageInterface by returning taskitems directly and
 * reading the other three values from driverinfo. When driverinfo is null, those three return ""
 * instead of failing.
 */
package com.calbedor.plugin.garage.licensescore.bean;

import java.util.List;

public class LicenseDetailResponse implements VerCodeWithImageInterface{
	public LicenseBean driverinfo;
	public List<LicenseRecordBean> violationdata;
	public List<VerifTaskEntity> taskitems;

	@Override
	public List<VerifTaskEntity> getTaskitems() {
		return taskitems;
	}

	@Override
	public String getDriverid() {
		// With driverinfo null this returns ""; with a record whose driverid was never set it
		// returns the bean's default "0".
		return driverinfo!=null?driverinfo.getDriverid():"";
	}

	@Override
	public String getAuthimage() {
		return driverinfo!=null?driverinfo.getAuthimage():"";
	}

	@Override
	public String getAuthinfo() {
		return driverinfo!=null?driverinfo.getAuthinfo():"";
	}

	@Override
	public String toString() {
		return "LicenseDetailResponse{" +
				"driverinfo=" + driverinfo +
				", violationdata=" + violationdata +
				", taskitems=" + taskitems +
				'}';
	}
}
