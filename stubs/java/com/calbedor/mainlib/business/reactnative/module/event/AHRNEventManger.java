package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's React Native event bus: sendMessage delivers an event to every registration for
 * its name whose module list holds the sending module, whichever side (RN or native) sends it.
 */
public class AHRNEventManger {

    private static final AHRNEventManger INSTANCE = new AHRNEventManger();

    private final Map<String, List<DispatcherBean>> registrations = new HashMap<>();

    public static AHRNEventManger getInstance() {
        return INSTANCE;
    }

    public synchronized void registerMessage(String eventName, DispatcherBean bean) {
        if (!registrations.containsKey(eventName)) {
            registrations.put(eventName, new ArrayList<DispatcherBean>());
        }
        registrations.get(eventName).add(bean);
    }

    public synchronized void unRegisterMessage(String eventName, DispatcherBean bean) {
        List<DispatcherBean> beans = registrations.get(eventName);
        if (beans != null) {
            beans.remove(bean);
        }
    }

    public void sendMessage(String eventName, String moduleName, Bundle bundle) {
        List<DispatcherBean> beans;
        synchronized (this) {
            beans = registrations.containsKey(eventName) ? new ArrayList<>(registrations.get(eventName)) : new ArrayList<DispatcherBean>();
        }
        for (DispatcherBean bean : beans) {
            if (bean.eventListener != null && (bean.moduleNameList == null || bean.moduleNameList.contains(moduleName))) {
                bean.eventListener.onReceiveEvent(eventName, bundle);
            }
        }
    }
}
