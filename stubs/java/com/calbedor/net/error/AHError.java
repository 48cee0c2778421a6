package com.calbedor.net.error;

/** Stand-in for the host network library's error: its kind, a code (HTTP status or checker code) and a message. */
public class AHError {

    public EErrorType errorType;
    public int errorcode;
    public String errorMsg;

    public AHError(EErrorType errorType, int errorcode, String errorMsg) {
        this.errorType = errorType;
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
    }
}
