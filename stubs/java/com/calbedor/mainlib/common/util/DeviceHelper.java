package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.provider.Settings;

import com.calbedor.framework.core.PluginContext;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for the host's device ids: both come from the device's ANDROID_ID. */
public class DeviceHelper {

    public static String getIMEI() {
        String id = Settings.Secure.getString(PluginContext.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUniqueId(Context context) {
        return UUID.nameUUIDFromBytes(getIMEI().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
