package com.sohu.cronet.monitor.exceptions;

/**
 * An error the app reports to the network monitor itself, named by its error code.
 */
public class APIExceprion extends Exception {

    private final int errorCode;

    public APIExceprion(int errorCode) {
        super("api error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
