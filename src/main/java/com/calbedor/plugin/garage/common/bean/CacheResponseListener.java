/*
 * Abstract ResponseListener subclass adding a public responseJson string that starts null.
 */
package com.calbedor.plugin.garage.common.bean;

import com.calbedor.net.core.ResponseListener;

public abstract class CacheResponseListener<T> extends ResponseListener<T> {
    public String responseJson;

}
