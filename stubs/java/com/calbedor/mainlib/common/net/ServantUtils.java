package com.calbedor.mainlib.common.net;

import android.widget.Toast;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

/** Stand-in for the host's request helpers: the common failure toast. */
public class ServantUtils {

    public static void commmonFailedTips(AHError error) {
        boolean network = error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR
                || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR;
        Toast.makeText(PluginContext.getInstance().getContext(), network ? "网络不给力，请稍后重试" : error.errorMsg,
                Toast.LENGTH_SHORT).show();
    }
}
