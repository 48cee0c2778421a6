/*
 * Implements the edit model by passing the network info, every form field, the autodriverid and
 * the authcode, together with the caller's listener, to a LicenseEditServant owned by this
 * instance.
 */
package com.calbedor.plugin.garage.licensescore.model;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.garage.licensescore.contract.LicenseEditContract;
import com.calbedor.plugin.garage.licensescore.servant.LicenseEditServant;

public class LicenseEditModelImpl implements LicenseEditContract.LicenseEditModel {
    LicenseEditServant servant = new LicenseEditServant();
    @Override
    public void submitLicense(String netInfo, String licensedate, String drivername, String idcard, String driverPhone, String querycityid, String driverid, String fileno, String drivercode, String validtime,String autodriverid,String authcode, ResponseListener listener) {
        // The argument order must match the servant's parameter order exactly: all are Strings, so
        // a swap would compile and send values under the wrong names.
        servant.submitLicense(netInfo,licensedate,drivername,idcard,driverPhone,querycityid,driverid,fileno,drivercode,validtime,autodriverid,authcode,listener);
    }
}
