/*
 * Reports the active connection: "none" when there is no connectivity service, no active network
 * or the network isn't connected, otherwise by its type.
 */
package com.calbedor.plugin.garage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network as the servers take it: "wifi", "mobile" or "none".
 */
public class NetTypeUtil {

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only TYPE_WIFI gives "wifi"; Ethernet and every other connected type report "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
