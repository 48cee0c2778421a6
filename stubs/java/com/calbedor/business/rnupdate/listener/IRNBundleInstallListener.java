package com.calbedor.business.rnupdate.listener;

/** Stand-in for the host's RN bundle install callback. */
public interface IRNBundleInstallListener {
    void onBundleInstall(String moduleName, String version);

    void onError(String moduleName, int errorCode, String msg);

    void complete();
}
