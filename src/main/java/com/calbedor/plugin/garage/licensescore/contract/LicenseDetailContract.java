/*
 * Declares the MVP roles for viewing one license's details. The presenter takes an id and an
 * authcode, and the model also takes a network type and reports through a listener. The view
 * receives either the result or a cancelled code entry.
 */
package com.calbedor.plugin.garage.licensescore.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.licensescore.bean.LicenseDetailResponse;

public class LicenseDetailContract {
    public static  abstract  class LicenseDetailPresenter extends AbsBasePresenter<LicenseDetailUI,LicenseDetailModel>{
        public  abstract void query(String id,String authcode);
    }

    public static  interface LicenseDetailModel extends IBaseModel{
        /**
         * The network type string travels alongside the id and authcode;
         * LicenseDetailPresenterImpl fills it in before delegating.
         */
        public void query(String  id ,String networkType,String authcode, ResponseListener listener);
    }

    public static interface LicenseDetailUI  extends AHIBaseUI{
        void onCodeCancel();//取消输入验证码
       void onQueryResult(LicenseDetailResponse bean );
    }
}
