/*
 * Declares the MVP pieces for loading a GarageGamesCar: the presenter's no-argument query, a model
 * query that reports through a SecureResponseListener, and the UI callback onGamesCar.
 */
package com.calbedor.plugin.garage.games.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.plugin.garage.games.bean.GarageGamesCar;

public class GarageGamesCarContract {
    public interface  GarageGamesModel extends IBaseModel{
        /**
         * The listener here is the untyped SecureResponseListener, unlike the typed
         * ResponseListener the other contracts use.
         */
        void queryGarageGamesCar( SecureResponseListener listener);
    }
    public interface GarageGamesCarUI extends AHIBaseUI{
        void onGamesCar(GarageGamesCar garageGamesCar);
    }

    public static abstract class GarageGamesCarPresenter extends AbsBasePresenter<GarageGamesCarUI,GarageGamesModel> {
        public abstract void queryGarageGamesCar();
    }
}
