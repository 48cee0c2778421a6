/*
 * Common view of a response that carries verification tasks together with the driver id and the
 * auth image and info they relate to.
 */
package com.calbedor.plugin.garage.licensescore.bean;

import java.util.List;

public interface VerCodeWithImageInterface {
    public List<VerifTaskEntity> getTaskitems();
    public String getDriverid();
    public String getAuthimage();
    public String getAuthinfo();
}
