/*
 * Static accessors over one private preferences file, NAME, opened through the plugin context on
 * every call. Writes use apply(), so they return before reaching disk, but reads in this process
 * see them at once.
 */
package com.calbedor.plugin.garage.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * Small values kept in SharedPreferences: the new-violation flag, the ids of the cars that have one and
 * the time of the last check.
 */
public class SPCache {

    private static final String NAME = "garage_sp_cache";
    private static final String NEW_VIOLATIONS = "new_violations";
    private static final String NEW_VIOLATIONS_TIME = "new_violations_time";
    private static final String NEW_VIOLATIONS_CARID_LIST = "new_violations_carid_list";

    private static SharedPreferences sp() {
        return PluginContext.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasNewViolations() {
        return sp().getBoolean(NEW_VIOLATIONS, false);
    }

    public static void setNewViolations(boolean hasNew) {
        sp().edit().putBoolean(NEW_VIOLATIONS, hasNew).apply();
    }

    /**
     * 0 when no time has been stored.
     */
    public static Long getNewViolationsTime() {
        return sp().getLong(NEW_VIOLATIONS_TIME, 0L);
    }

    /**
     * putLong unboxes the value, so a null time throws NullPointerException.
     */
    public static void setNewViolationsTime(Long time) {
        sp().edit().putLong(NEW_VIOLATIONS_TIME, time).apply();
    }

    public static String getNewViolationsCaridList() {
        // "" when nothing has been stored; the layout of the id string is set by callers.
        return sp().getString(NEW_VIOLATIONS_CARID_LIST, "");
    }

    public static void setNewViolationsCaridList(String carIds) {
        sp().edit().putString(NEW_VIOLATIONS_CARID_LIST, carIds).apply();
    }
}
