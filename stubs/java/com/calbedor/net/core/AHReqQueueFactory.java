package com.calbedor.net.core;

import com.calbedor.net.AHRequestQueue;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host network library's queue factory: one queue per name. */
public class AHReqQueueFactory {

    private static final Map<String, AHRequestQueue> QUEUES = new HashMap<>();

    public static synchronized AHRequestQueue getRequestQueue(String name) {
        AHRequestQueue queue = QUEUES.get(name);
        if (queue == null) {
            queue = new AHRequestQueue();
            QUEUES.put(name, queue);
        }
        return queue;
    }
}
