package com.calbedor.mainlib.business.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the host analytics' event parameters: name, value and position. */
public class UmsParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value, int index) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
