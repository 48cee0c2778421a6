package com.calbedor.net.datachecker;

/** Stand-in for the host network library's reply check, run on the raw reply before it is parsed. */
public interface IDataChecker {
    CheckerResult checkData(String data);
}
