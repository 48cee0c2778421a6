/*
 * Extends UmsParams so that each new instance already carries the plugin's package name and client
 * version taken from Constant.
 */
package com.calbedor.plugin.garage.common.constant;

import com.calbedor.mainlib.business.analysis.UmsParams;

public class GarageUmsParam extends UmsParams {

    public GarageUmsParam(){
        super();

        put("pluginname", Constant.PACKAGE_NAME,9);
        put("pluginversion", Constant.CLIENT_VERSION,10);

    }
}
