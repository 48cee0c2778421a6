package com.calbedor.mainlib.utils;

import com.calbedor.framework.core.PluginContext;

import java.io.File;

/** Stand-in for the host's storage folders: the camera folder lies in the app's external files. */
public class DiskUtil {

    public static class SaveDir {
        public static File getSDCARDCarcme() {
            File dir = new File(PluginContext.getInstance().getContext().getExternalFilesDir(null), "carcme");
            dir.mkdirs();
            return dir;
        }
    }
}
