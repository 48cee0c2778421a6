package com.calbedor.net;

import android.content.Context;

/**
 * Stand-in for the host network library's configuration: the context it was registered with and its debug
 * switches. The reverse-proxy and anti-hijack switches are kept as state only, the proxies and HTTP DNS not at
 * all: the stand-in client has no HTTP DNS, reverse proxy or anti-hijack transport, so a request never goes to
 * a proxy address.
 */
public class AHNetConfigs {

    private static final AHNetConfigs INSTANCE = new AHNetConfigs();

    private Context context;
    private boolean reverseProxyEnable;
    private boolean antiHijackEnable;

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void regist(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Context context) {
        regist(context);
    }

    public Context getContext() {
        return context;
    }

    /** The proxies are not kept: no request goes to them. */
    public void setReverseProxys(String[] reverseProxys) {
    }

    /** Not kept: the stand-in client resolves names as the system does. */
    public void setHttpDNSEnable(boolean enable) {
    }

    public void setReverseProxyEnable(boolean enable) {
        reverseProxyEnable = enable;
    }

    public boolean isReverseProxyEnable() {
        return reverseProxyEnable;
    }

    public void setAntiHijackEnable(boolean enable) {
        antiHijackEnable = enable;
    }

    public boolean isAntiHijackEnable() {
        return antiHijackEnable;
    }
}
