/*
 * Implements the detail model by forwarding each query, with its arguments unchanged, to a
 * LicenseDetailServant held by this instance, along with the caller's listener.
 */
package com.calbedor.plugin.garage.licensescore.model;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.licensescore.contract.LicenseDetailContract;
import com.calbedor.plugin.garage.licensescore.servant.LicenseDetailServant;

public class LicenseDetailModelImpl implements LicenseDetailContract.LicenseDetailModel {

    LicenseDetailServant servant  = new LicenseDetailServant();
    @Override
    public void query(String id, String networkType, String authcode, ResponseListener listener) {
        servant.queryLicenseDetail(id,networkType,authcode,listener);
    }
}
