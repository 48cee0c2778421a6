/*
 * Holds one car's id and its latest violation id, both -1 until parsed.
 */
package com.calbedor.plugin.garage.utils;

class VioHotPoint {
    public int carid = -1;
    public int lastedviolationid = -1;
}
