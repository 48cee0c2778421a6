package com.calbedor.mainlib.core;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the host's screen base with its own open and close animations: the support FragmentActivity. */
public class BaseCustomAnimFragmentActivity extends FragmentActivity {
}
