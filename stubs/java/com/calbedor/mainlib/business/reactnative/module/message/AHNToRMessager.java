package com.calbedor.mainlib.business.reactnative.module.message;

/** Stand-in for the host's native-to-RN messenger (only named as a parameter type). */
public class AHNToRMessager {
}
