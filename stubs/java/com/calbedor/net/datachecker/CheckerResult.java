package com.calbedor.net.datachecker;

/** Stand-in for the host network library's check outcome: valid or not, with a code and a message. */
public class CheckerResult {

    public final boolean isValid;
    public final int code;
    public final String message;

    public CheckerResult(boolean isValid, int code, String message) {
        this.isValid = isValid;
        this.code = code;
        this.message = message;
    }
}
