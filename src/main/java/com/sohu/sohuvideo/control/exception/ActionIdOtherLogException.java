package com.sohu.sohuvideo.control.exception;

import com.sohu.ai.control.exception.DebugLogException;

/**
 * Reported when a statistics log of an action of another group had to be switched to immediate sending.
 */
public class ActionIdOtherLogException extends DebugLogException {

    public ActionIdOtherLogException(String detailMessage) {
        super(detailMessage);
    }
}
