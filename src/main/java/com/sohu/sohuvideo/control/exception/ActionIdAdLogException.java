package com.sohu.sohuvideo.control.exception;

import com.sohu.ai.control.exception.DebugLogException;

/**
 * Reported when a statistics log of an ad action had to be switched to immediate sending.
 */
public class ActionIdAdLogException extends DebugLogException {

    public ActionIdAdLogException(String detailMessage) {
        super(detailMessage);
    }
}
