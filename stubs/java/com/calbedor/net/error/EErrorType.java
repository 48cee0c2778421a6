package com.calbedor.net.error;

/** Stand-in for the host network library's error kinds. */
public enum EErrorType {
    NET_NATIVE_NETWORK_ERROR,
    NET_NATIVE_TIMEOUT_ERROR,
    NET_NATIVE_SERVER_ERROR,
    NET_NATIVE_PARSE_ERROR,
    NET_NATIVE_DATA_CHECK_ERROR
}
