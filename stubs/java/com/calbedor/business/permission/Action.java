package com.calbedor.business.permission;

/** Stand-in for the host permission library's callback. */
public interface Action<T> {
    void onAction(T data);
}
