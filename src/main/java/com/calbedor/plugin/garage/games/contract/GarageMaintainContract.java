package com.calbedor.plugin.garage.games.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.games.bean.GarageMaintainResponse;

/**
 * Queries one car's maintenance records by a String carId. The GarageMaintainResponse result
 * carries the list that MaintainAdapter renders.
 */
public class GarageMaintainContract {
    public interface GarageMaintainModel extends IBaseModel {
        public void query(String carId, ResponseListener<GarageMaintainResponse> listener);

    }

    public interface GarageMaintainUI extends AHIBaseUI {
        /**
         * Gets the whole response, whose list may still be null.
         */
        void onQuery(GarageMaintainResponse garageMaintainResponse);

    }

    public static abstract class GarageMaintainPresenter extends AbsBasePresenter<GarageMaintainUI, GarageMaintainModel> {
        public abstract void query(String carId);
    }
}
