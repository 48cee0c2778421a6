/*
 * Result returned after saving a car to the garage. It holds the BaseResult fields plus one
 * MyCarEntity, which stays null until the setter runs.
 */
package com.calbedor.plugin.garage.bean;

import com.calbedor.plugin.garage.common.bean.BaseResult;

/**
 * 车库保存爱车返回
 */
public class AddLoveCarResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private MyCarEntity mMyCarEntity;

	public MyCarEntity getmMyCarEntity() {
		return mMyCarEntity;
	}

	public void setmMyCarEntity(MyCarEntity mMyCarEntity) {
		this.mMyCarEntity = mMyCarEntity;
	}
}
