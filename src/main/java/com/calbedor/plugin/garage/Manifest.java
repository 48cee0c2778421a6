/*
 * Exposes one permission name as a string constant for other code.
 */
package com.calbedor.plugin.garage;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String getui = "getui.permission.GetuiService.autohome.getui";
    }
}
