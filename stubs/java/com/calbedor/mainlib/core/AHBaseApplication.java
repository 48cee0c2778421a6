package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

/** Stand-in for the host's application base: it keeps the application context for static callers. */
public class AHBaseApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
