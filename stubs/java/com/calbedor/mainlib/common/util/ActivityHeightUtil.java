package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Stand-in for the host's partial-height screens: the height is the percentage of the screen given by the
 * opening URI's key_activity_height (0 or none: full screen), and such a screen sits at the bottom.
 */
public class ActivityHeightUtil {

    public static int getConfigHeight(Activity activity) {
        Uri data = activity.getIntent().getData();
        String height = data == null ? null : data.getQueryParameter("key_activity_height");
        try {
            return height == null ? 0 : Integer.parseInt(height);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void initActivityHeight(Activity activity) {
        int percent = getConfigHeight(activity);
        if (percent > 0) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.height = activity.getResources().getDisplayMetrics().heightPixels * percent / 100;
            params.gravity = Gravity.BOTTOM;
            activity.getWindow().setAttributes(params);
        }
    }

    /** Whether the screen opens with its own animation (a partial-height screen does). */
    public static boolean showCreateAnimation(Activity activity) {
        return getConfigHeight(activity) != 0;
    }

    public static void showFinishAnimation(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
