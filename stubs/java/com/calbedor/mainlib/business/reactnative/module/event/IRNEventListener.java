package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

/** Stand-in for the host's React Native event listener. */
public interface IRNEventListener {
    void onReceiveEvent(String eventName, Bundle bundle);
}
