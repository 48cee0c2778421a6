package com.calbedor.mainlib.business.reactnative.base.reactpackage;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

/** Stand-in for the host's common React Native package: it knows its instance manager. */
public class AHCommonReactPackage implements ReactPackage {

    private ReactInstanceManager manager;

    public void setReactInstanceManager(ReactInstanceManager manager) {
        this.manager = manager;
    }
}
