package com.calbedor.mainlib.utils;

import com.calbedor.framework.core.PluginContext;

/** Stand-in for the host's network check without a context argument. */
public class NetUtil {

    public static boolean CheckNetState() {
        return com.calbedor.commonlib.tools.NetUtil.CheckNetState(PluginContext.getInstance().getContext());
    }
}
