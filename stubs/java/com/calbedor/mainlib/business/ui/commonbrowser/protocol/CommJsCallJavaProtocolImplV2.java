package com.calbedor.mainlib.business.ui.commonbrowser.protocol;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the host browser's JS bridge (version 2): the stand-in browser runs no page, so no call waits for a result. */
public class CommJsCallJavaProtocolImplV2 {

    public static void handleAsyncResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
