package com.calbedor.mainlib.business.reactnative.module.event;

import java.util.List;

/** Stand-in for the host's event registration: the listener and the RN modules it hears (null: all). */
public class DispatcherBean {
    public IRNEventListener eventListener;
    public List<String> moduleNameList;
}
