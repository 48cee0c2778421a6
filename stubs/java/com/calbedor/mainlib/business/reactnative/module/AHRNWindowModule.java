package com.calbedor.mainlib.business.reactnative.module;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/** Stand-in for the host's React Native window module: the screen's size for RN. */
public class AHRNWindowModule {

    public static class ScreenConfigHelper {
        public static Bundle getScreenConfigBundle(Activity activity) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            Bundle config = new Bundle();
            config.putDouble("width", metrics.widthPixels / metrics.density);
            config.putDouble("height", metrics.heightPixels / metrics.density);
            config.putDouble("scale", metrics.density);
            return config;
        }
    }
}
