package com.calbedor.mainlib.business.analysis;

import android.util.Log;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

/** Stand-in for the host analytics: events are only logged. */
public class UmsAnalytics {

    public static int getUserId() {
        return UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0;
    }

    public static String getDeviceID() {
        return DeviceHelper.getUniqueId(PluginContext.getInstance().getContext());
    }

    public static void postEventWithParams(String event, UmsParams params) {
        Log.d("UmsAnalytics", event + " " + params);
    }
}
