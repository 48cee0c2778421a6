package com.calbedor.net;

import android.content.Context;

/**
 * Stand-in for the host network library's configuration: the context it was registered with and its debug
 * switches. The switches are kept as state only: the stand-in client has no HTTP DNS, reverse proxy or
 * anti-hijack transport, so a request never goes to a proxy address.
 */
public class AHNetConfigs {

    private static final AHNetConfigs INSTANCE = new AHNetConfigs();

    private Context context;
    private String[] reverseProxys = new String[0];
    private boolean httpDNSEnable;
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

    public void setReverseProxys(String[] reverseProxys) {
        this.reverseProxys = reverseProxys.clone();
    }

    public String[] getReverseProxys() {
        return reverseProxys.clone();
    }

    public void setHttpDNSEnable(boolean enable) {
        httpDNSEnable = enable;
    }

    public boolean isHttpDNSEnable() {
        return httpDNSEnable;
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
