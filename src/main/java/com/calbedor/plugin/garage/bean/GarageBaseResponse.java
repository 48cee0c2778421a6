package com.calbedor.plugin.garage.bean;

/**
 * The reply envelope {returncode, message, result} as Gson reads it.
 */
public class GarageBaseResponse<T> {

    private int returncode;
    private String message;
    private T result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
