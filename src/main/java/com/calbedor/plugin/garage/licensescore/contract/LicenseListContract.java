/*
 * Declares the MVP roles for the license list screen. The presenter loads the list and deletes an
 * entry, and the model runs both requests through a SecureResponseListener. The view gets the
 * list, a delete-started signal, a completion message or a bare error.
 */
package com.calbedor.plugin.garage.licensescore.contract;

import com.calbedor.mainlib.common.mvp.AHIBaseUI;
import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseModel;
import com.calbedor.plugin.garage.licensescore.bean.LicenseListResponse;

public class LicenseListContract {
    public static  abstract  class LicenseListPresenter extends AbsBasePresenter<LicenseListUI,LicenseListModel>{
        public abstract void queryLicenseList();
        /**
         * The id given here is passed straight to the model's deleteLicense, which names it
         * autodriverid.
         */
        public abstract  void  deleteLicense(String id);
    }

    /**
     * deleteLicense takes the license's autodriverid.
     */
    public static  interface LicenseListModel extends IBaseModel{
        public void queryLicenseList(SecureResponseListener wrappedListener);
        public void deleteLicense (String autodriverid ,SecureResponseListener listener);
    }

    public static interface LicenseListUI  extends AHIBaseUI{
        void onLicenseList(LicenseListResponse  responseBean);
        /**
         * In LicenseListPresenterImpl, onDelete fires before the delete request is sent, and
         * deleteComplete fires after it answers, on success or failure.
         */
        void onDelete();
        void deleteComplete(String msg);
        void onError();


    }
}
