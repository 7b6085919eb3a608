package com.sohu.sohuvideo.control.exception;

import com.sohu.ai.control.exception.DebugLogException;

/**
 * Reported when a statistics log of an action id sent in the wrong mode had to be switched to
 * immediate sending.
 */
public class ActionIdLittleWrongModeException extends DebugLogException {

    public ActionIdLittleWrongModeException(String detailMessage) {
        super(detailMessage);
    }
}
