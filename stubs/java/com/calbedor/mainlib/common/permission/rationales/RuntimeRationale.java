package com.calbedor.mainlib.common.permission.rationales;

/** Stand-in for the host's permission rationale dialog (the stand-in asks nothing). */
public class RuntimeRationale {
}
