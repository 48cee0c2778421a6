package com.calbedor.mainlib.core;

import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/** Stand-in for the host's screen base over the support FragmentActivity, with page-view analytics;
 * setContentView runs fillStaticUIData. */
public class BaseActivity extends FragmentActivity {

    protected UmsParams mPvParams;
    private String pvLabel;

    public void setPvLabel(String label) {
        pvLabel = label;
    }

    /** Ends the last page view and begins the next one with these params. */
    public void endLastedBeginNext(UmsParams params) {
        UmsAnalytics.postEventWithParams(pvLabel, params);
    }

    /** Sets the layout, then lets the screen bind its views in fillStaticUIData. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        fillStaticUIData();
    }

    public void fillStaticUIData() {
    }

    public void onSkinChangedActivity() {
    }
}
