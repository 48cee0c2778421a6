/*
 * Result of listing verified cars: BaseResult fields plus a list of VerifyCarEntity that starts
 * empty. getmList returns non-null unless setmList was given null.
 */
package com.calbedor.plugin.garage.bean;

import com.calbedor.plugin.garage.common.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class VerifyCarListResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    private List<VerifyCarEntity> mList = new ArrayList<VerifyCarEntity>();

    public List<VerifyCarEntity> getmList() {
        return mList;
    }

    public void setmList(List<VerifyCarEntity> mList) {
        this.mList = mList;
    }
}
