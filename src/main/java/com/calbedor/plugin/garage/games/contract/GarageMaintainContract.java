package com.calbedor.plugin.garage.games.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.games.bean.GarageMainTainResponse;

/**
 * Queries one car's maintenance records by a String carId. The GarageMainTainResponse result
 * carries the list that MainTainAdapter renders.
 */
public class GarageMaintainContract {
    public interface GarageMaintainModel extends IBaseModel {
        public void quary(String carId, ResponseListener<GarageMainTainResponse> listener);

    }

    public interface GarageMaintainUI extends AHIBaseUI {
        /**
         * Gets the whole response, whose list may still be null.
         */
        void onQuary(GarageMainTainResponse garageMainTainResponse);

    }

    public static abstract class GarageMaintainPresenter extends AbsBasePresenter<GarageMaintainUI, GarageMaintainModel> {
        public abstract void quary(String carId);
    }
}
