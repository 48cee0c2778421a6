/*
 * Looks up a request queue from the networking factory under one fixed tag, giving platform
 * requests a single entry point.
 */
package com.calbedor.plugin.garage.common.util;

import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.AHReqQueueFactory;

/** 
 * 功能：平台接口请求队列
 */
public class PlatformHttpQueue {
    private static final String TAG = "PlatformHttpQueue";
    public static AHRequestQueue getQueue() {
        AHRequestQueue queue = AHReqQueueFactory.getRequestQueue(TAG);
        return queue;
    }
}
