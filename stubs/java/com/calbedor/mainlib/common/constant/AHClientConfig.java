package com.calbedor.mainlib.common.constant;

/** Stand-in for the host's client configuration: the client version the servants send and the debug flag. */
public class AHClientConfig {

    private static final AHClientConfig INSTANCE = new AHClientConfig();

    private boolean debug;

    public static AHClientConfig getInstance() {
        return INSTANCE;
    }

    public String getAhClientVersion() {
        return System.getProperty("garage.client.version", "8.2.0");
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
