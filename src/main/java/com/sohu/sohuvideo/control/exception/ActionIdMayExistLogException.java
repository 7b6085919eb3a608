package com.sohu.sohuvideo.control.exception;

import com.sohu.ai.control.exception.DebugLogException;

/**
 * Reported when a statistics log of an action id that may already exist had to be switched to immediate sending.
 */
public class ActionIdMayExistLogException extends DebugLogException {

    public ActionIdMayExistLogException(String detailMessage) {
        super(detailMessage);
    }
}
