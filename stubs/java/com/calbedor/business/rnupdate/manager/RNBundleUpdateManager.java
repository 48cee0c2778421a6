package com.calbedor.business.rnupdate.manager;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;

/** Stand-in for the host's RN bundle updater: every module's bundle counts as installed at AHRNDirManager's version. */
public class RNBundleUpdateManager {

    private static final RNBundleUpdateManager INSTANCE = new RNBundleUpdateManager();

    public static RNBundleUpdateManager getInstance() {
        return INSTANCE;
    }

    public void getOrInstallBundleInfo(String moduleName, IRNBundleInstallListener listener) {
        listener.onBundleInstall(moduleName, AHRNDirManager.getModuleVersion(moduleName));
        listener.complete();
    }
}
