package com.facebook.react;

import android.app.Activity;

/** Stand-in for React Native's instance manager: it names the JS module it runs; no JS runs. */
public class ReactInstanceManager {

    private final String moduleName;

    public ReactInstanceManager(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    /** No JS runs, so nothing is torn down. */
    public void onHostDestroy(Activity activity) {
    }
}
