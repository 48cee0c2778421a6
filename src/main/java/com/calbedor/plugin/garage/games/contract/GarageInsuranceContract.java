/*
 * Declares the MVP contract for submitting an event date and a remark: the model reports a
 * GarageGameServerBean through a ResponseListener, and ValuationEditUI receives it in onSubmit.
 */
package com.calbedor.plugin.garage.games.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;

public class GarageInsuranceContract {
    public interface GarageInsuranceModel extends IBaseModel {

         /**
          * Both values are plain Strings and no date format is fixed here.
          */
         void submit(String eventdate, String remark, ResponseListener<GarageGameServerBean> listener);
    }

    public interface ValuationEditUI extends AHIBaseUI {
        void onSubmit(GarageGameServerBean garageGameServerBean);
    }

    public static abstract class GarageInsurancePresenter extends AbsBasePresenter<ValuationEditUI, GarageInsuranceModel> {
        public abstract void submit(String eventdate, String remark);
    }
}
