package com.calbedor.commontools.java;

/** Stand-in for the host's time helpers. */
public class DateTimeUtils {

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
