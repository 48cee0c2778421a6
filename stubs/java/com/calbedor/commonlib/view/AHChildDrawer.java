package com.calbedor.commonlib.view;

/** Stand-in for the host's child drawer: only its cancel callback is used. */
public class AHChildDrawer {

    public interface OnCancelListener {
        void onChildCancel();
    }
}
