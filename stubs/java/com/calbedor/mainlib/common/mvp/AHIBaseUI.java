package com.calbedor.mainlib.common.mvp;

/** Stand-in for the host MVP library's screen interface. */
public interface AHIBaseUI {
    void showToast(String msg);

    void showErrorLayout(int status);

    void hideErrorLayout();
}
