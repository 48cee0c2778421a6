/*
 * Application startup: loads a native library, registers network settings with the context, then
 * passes a natively produced key to the platform API.
 */
package com.calbedor.plugin.garage;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;

public final class BaseApplication extends AHBaseApplication {

    static {
        // Runs once when the class loads, so the native getk is bound before onCreate calls it.
        System.loadLibrary("sk");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AHNetConfigs.getInstance().regist(getContext());
        PlatformAPI.setKey(getk());
    }

    private native String getk();
}
