/*
 * Checked exception offering the four standard Exception constructors, each passing its arguments
 * straight to the superclass.
 */
package com.sohu.ai.control.exception;

public class DebugLogException extends Exception {


    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = -6000440011471579988L;

    public DebugLogException() {
        super();
    }

    public DebugLogException(String detailMessage) {
        super(detailMessage);
    }

    public DebugLogException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DebugLogException(Throwable throwable) {
        super(throwable);
    }

}
