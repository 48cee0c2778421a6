/*
 * Result returned after adding or updating a verified car. It holds the BaseResult fields plus one
 * VerifyCarEntity, which stays null until the setter runs.
 */
package com.calbedor.plugin.garage.bean;

import com.calbedor.plugin.garage.common.bean.BaseResult;

public class AddOrUpdateVerifyCarResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private VerifyCarEntity mVerifyCarEntity;

	public VerifyCarEntity getmVerifyCarEntity() {
		return mVerifyCarEntity;
	}

	public void setmVerifyCarEntity(VerifyCarEntity mVerifyCarEntity) {
		this.mVerifyCarEntity = mVerifyCarEntity;
	}

}
