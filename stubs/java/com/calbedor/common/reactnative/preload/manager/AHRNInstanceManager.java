/*
 * Synchronized per-instance retain counts; a decrease to zero removes the entry, and absent
 * entries read as zero.
 */
package com.calbedor.common.reactnative.preload.manager;

import com.facebook.react.ReactInstanceManager;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host's React Native instance cache: it counts who retains each instance. */
public class AHRNInstanceManager {

    private static final AHRNInstanceManager INSTANCE = new AHRNInstanceManager();

    private final Map<ReactInstanceManager, Integer> retains = new HashMap<>();

    public static AHRNInstanceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void increaseInstanceRetainCount(ReactInstanceManager manager) {
        retains.put(manager, getRetainCount(manager) + 1);
    }

    public synchronized void decreaseInstanceRetainCount(ReactInstanceManager manager) {
        int count = getRetainCount(manager) - 1;
        if (count <= 0) {
            retains.remove(manager);
        } else {
            retains.put(manager, count);
        }
    }

    public synchronized int getRetainCount(ReactInstanceManager manager) {
        Integer count = retains.get(manager);
        return count == null ? 0 : count;
    }
}
