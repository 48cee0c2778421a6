package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import android.content.Intent;

/** Stand-in for the host browser's JS bridge (version 1): the stand-in browser runs no page, so no call waits for a result. */
public class CommJsCallJavaProtocolImplV1 {

    public static void handleAsyncResult(int requestCode, int resultCode, Intent data) {
    }
}
