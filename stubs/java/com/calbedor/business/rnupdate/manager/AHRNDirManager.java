package com.calbedor.business.rnupdate.manager;

/** Stand-in for the host's RN bundle folders: the stand-in bundles all have version 1.0.0. */
public class AHRNDirManager {

    public static String getModuleVersion(String moduleName) {
        return "1.0.0";
    }
}
