package com.calbedor.mainlib.business.cardbox.operate.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the host's scheme router: it opens the URI as a VIEW intent. */
public class SchemeUtil {

    public static String handleUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public static void turnToDetail(Activity activity, String url) {
        if (activity != null && url != null && !url.isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
