/*
 * Base activity for the garage screens that resets the font scale to 1.0 whenever resources are
 * requested, so the system font-size setting does not enlarge text.
 */
package com.calbedor.plugin.garage.ui;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.calbedor.mainlib.core.BaseFragmentActivity;

public class GarageBaseActivity extends BaseFragmentActivity {
    public void onSkinChangedFragmentActivity() {
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res != null){
            Configuration config = res.getConfiguration();
            // The configuration is updated only when the scale differs, so calls after the first
            // change nothing.
            if (config!=null && config.fontScale != 1.0f){
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }
}
