package com.calbedor.mainlib.common.util;

/**
 * Stand-in for the host's BlackBox, the other source of the hidden key. The key is not recreated:
 * getk() returns null, so PlatformAPI's keys stay unset.
 */
public class BlackBox {

    private static final BlackBox INSTANCE = new BlackBox();

    public static BlackBox getInstance() {
        return INSTANCE;
    }

    public String getk() {
        return null;
    }
}
