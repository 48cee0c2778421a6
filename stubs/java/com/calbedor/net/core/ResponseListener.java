package com.calbedor.net.core;

import com.calbedor.net.error.AHError;

/** Stand-in for the host network library's request callback; every callback runs on the main thread. */
public abstract class ResponseListener<T> {

    public void onStart(Object tag) {
    }

    public abstract void onReceiveData(T data, EDataFrom from, Object tag);

    public void onFailure(AHError error, Object tag) {
    }

    public void onProgress(double current, double total, Object tag) {
    }
}
