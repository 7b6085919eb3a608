package com.sohu.sohuvideo.control.exception;

import com.sohu.ai.control.exception.DebugLogException;

/**
 * Reported when a statistics log of a live action had to be switched to immediate sending.
 */
public class ActionIdLiveLogException extends DebugLogException {

    public ActionIdLiveLogException(String detailMessage) {
        super(detailMessage);
    }
}
