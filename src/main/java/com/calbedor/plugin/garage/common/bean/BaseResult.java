/*
 * Serializable base result carrying a return code and a message, both given non-null defaults.
 */
package com.calbedor.plugin.garage.common.bean;

import java.io.Serializable;

public class BaseResult implements Serializable {

    private static final long serialVersionUID = 89476753457689L;

    public int returncode = -123456789;
    public String message = "";
}
