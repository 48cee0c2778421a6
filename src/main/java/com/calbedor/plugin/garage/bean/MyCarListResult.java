/*
 * Result of listing the garage's cars: BaseResult fields plus a list of MyCarEntity that starts
 * empty. It also has accessors for returncode, which is not declared here and so is inherited.
 */
package com.calbedor.plugin.garage.bean;

import com.calbedor.plugin.garage.common.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 车库爱车列表返回
 */
public class MyCarListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<MyCarEntity> mList = new ArrayList<MyCarEntity>();

	public List<MyCarEntity>getmList() {
		return mList;
	}

	public void setmList(List<MyCarEntity> mList) {
		this.mList = mList;
	}

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

}
