package com.calbedor.commontools.java;

import java.util.Collection;

/** Stand-in for the host's collection helpers. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
