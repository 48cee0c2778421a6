package com.calbedor.plugin.garage.licensescore.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.net.core.ResponseListener;

/**
 * Contract for the add/edit license screen: the presenter checks and submits, the model sends and the UI
 * hears of the saved license and of the finished verification.
 */
public class LicenseEditContract {
    public static abstract class LicenseEditPresenter extends AbsBasePresenter<LicenseEditUI, LicenseEditModel> {
        public abstract void submitLicense(String licensedate, String drivername, String idcard, String driverphone,
                                           String querycityid, String driverid, String fileno, String drivercode,
                                           String validtime, String autodriverid, String authcode);
    }

    public static interface LicenseEditModel extends IBaseModel {
        public void submitLicense(String netInfo, String licensedate, String drivername, String idcard,
                                  String driverPhone, String querycityid, String driverid, String fileno,
                                  String drivercode, String validtime, String autodriverid, String authcode,
                                  ResponseListener listener);
    }

    public static interface LicenseEditUI extends AHIBaseUI {
        void onSubmit();//验证完成

        void onAutoHomeSuccess();//保存成功
    }
}
