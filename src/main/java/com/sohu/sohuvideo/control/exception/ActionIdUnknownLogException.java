package com.sohu.sohuvideo.control.exception;

import com.sohu.ai.control.exception.DebugLogException;

/**
 * Reported when a statistics log of an unknown action id had to be switched to immediate sending.
 */
public class ActionIdUnknownLogException extends DebugLogException {

    public ActionIdUnknownLogException(String detailMessage) {
        super(detailMessage);
    }
}
