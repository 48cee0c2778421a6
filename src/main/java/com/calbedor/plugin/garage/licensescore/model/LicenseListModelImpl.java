/*
 * Implements the list model with two servants held per instance: listing goes to
 * LicenseListServant and deletion to LicenseDeleteServant. Each receives the caller's
 * SecureResponseListener unchanged.
 */
package com.calbedor.plugin.garage.licensescore.model;

import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.plugin.garage.licensescore.contract.LicenseListContract;
import com.calbedor.plugin.garage.licensescore.servant.LicenseDeleteServant;
import com.calbedor.plugin.garage.licensescore.servant.LicenseListServant;

public class LicenseListModelImpl implements LicenseListContract.LicenseListModel {

    LicenseListServant servant = new LicenseListServant();
    LicenseDeleteServant deleteServant = new LicenseDeleteServant();
    @Override
    public void queryLicenseList( SecureResponseListener listener) {
        servant.queryLicenseList(listener);
    }

    @Override
    public void deleteLicense(String autodriverid, SecureResponseListener listener) {
        // The autodriverid is the only request input, and the outcome reaches the presenter only
        // through the listener.
        deleteServant.deleteLicense(autodriverid,listener);
    }
}
