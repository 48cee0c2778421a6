package com.calbedor.mainlib.core;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the host's screen base over the support FragmentActivity. */
public class BaseFragmentActivity extends FragmentActivity {

    public void onSkinChangedFragmentActivity() {
    }
}
