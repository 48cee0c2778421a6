package com.calbedor.mainlib.business.reactnative.base.instance;

import com.facebook.react.ReactInstanceManager;

/** Stand-in for the host's React Native builder callback. */
public interface IReactInstanceBuilderListener {
    void onInstanceMangerBuilder(ReactInstanceManager instanceManager);

    void onError();
}
