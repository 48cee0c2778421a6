/*
 * Declares the MVP contract for adding a maintenance record from time, mileage and remark Strings;
 * the model returns the resulting GarageGameServerBean, and the UI gets it through addSuccess.
 */
package com.calbedor.plugin.garage.games.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;

public class GarageMaintainAddContract {
    public interface GarageMaintainAddModel extends IBaseModel {
        /**
         * Mileage and time are Strings, so this contract fixes neither a number nor a date format.
         */
        public void addMaintain( String mainTainTime, String mainTainMileage, String remark,ResponseListener<GarageGameServerBean> listener);

    }

    public interface GarageMaintainAddUI extends AHIBaseUI {
        void addSuccess(GarageGameServerBean result);

    }

    public static abstract class GarageMaintainAddPresenter extends AbsBasePresenter<GarageMaintainAddUI, GarageMaintainAddModel> {
        public abstract void addMaintain( String mainTainTime, String mainTainMileage, String remark);
    }
}
