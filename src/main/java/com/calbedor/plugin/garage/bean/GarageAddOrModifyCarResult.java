/*
 * Result returned after adding or modifying a garage car. It has the same shape as
 * AddLoveCarResult: BaseResult fields plus one MyCarEntity, null until set.
 */
package com.calbedor.plugin.garage.bean;

import com.calbedor.plugin.garage.common.bean.BaseResult;

/**
 * 车库保存爱车返回
 */
public class GarageAddOrModifyCarResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private MyCarEntity mMyCarEntity;

	public MyCarEntity getmMyCarEntity() {
		return mMyCarEntity;
	}

	public void setmMyCarEntity(MyCarEntity mMyCarEntity) {
		this.mMyCarEntity = mMyCarEntity;
	}

}
