package com.calbedor.mainlib.common.helper;

import android.net.Uri;

import com.calbedor.framework.core.PluginContext;

/**
 * Stand-in for the host's call into another plug-in's data: it asks the provider of the URI through the
 * ContentResolver, whose getType answers with JSON (as GarageProvider does); null where no provider answers.
 */
public class PluginDataHelper {

    public static String getData(Uri uri) {
        return PluginContext.getInstance().getContext().getContentResolver().getType(uri);
    }
}
