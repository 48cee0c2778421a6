/*
 * Broadcast receiver that switches one networking feature of the shared AHNetConfigs singleton
 * (HTTP DNS, reverse proxy or anti-hijack) on or off, driven by the "type" and "isOpen" extras of
 * a matching broadcast. Before a feature is turned on, the reverse-proxy address list is set and
 * the config is re-initialised.
 */
package com.calbedor.plugin.garage.debugManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.AHNetConfigs;

public class DebugManagerReceiver extends BroadcastReceiver {

    private static String ACTION_DEBUG_MANAGER = "com.miravex.autohome.plugindebugmanager" ;
    boolean  isDebug = AHClientConfig.getInstance().isDebug();
    private String httpDns = "httpdns";
    private String reverseProxy = "reverseProxy";
    private String antihijack = "antihijack";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if(intent.getAction().equals(ACTION_DEBUG_MANAGER)) {
            String type = intent.getStringExtra("type");
            boolean isOpen = intent.getBooleanExtra("isOpen", false);
            // Setup runs before the flag change below, so the singleton already holds the proxy
            // list and is initialised when a feature turns on. Turning off skips this step and
            // only clears the flag. isOpen is false when the extra is absent.
            if(isOpen){
                String[] reverseProxys = {"203.0.113.10","203.0.113.11"};
                AHNetConfigs.getInstance().setReverseProxys(reverseProxys);
                AHNetConfigs.getInstance().init(context);
            }
            // A missing or unknown type changes no flag, but the setup above has still run if
            // isOpen was true.
            if (httpDns.equals(type)) {
                AHNetConfigs.getInstance().setHttpDNSEnable(isOpen);
            } else if (reverseProxy.equals(type)) {
                AHNetConfigs.getInstance().setReverseProxyEnable(isOpen);
            } else if (antihijack.equals(type)) {
                AHNetConfigs.getInstance().setAntiHijackEnable(isOpen);
            }
        }
    }
}
