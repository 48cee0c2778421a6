package com.calbedor.net.core;

/** Stand-in for the host network library: where delivered data came from. */
public enum EDataFrom {
    FromCache,
    FromNet
}
