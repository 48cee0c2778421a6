package com.calbedor.net;

import android.content.Context;

/** Stand-in for the host network library's configuration: the context it was registered with and its switches. */
public class AHNetConfigs {

    private static final AHNetConfigs INSTANCE = new AHNetConfigs();

    private Context context;

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void regist(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
