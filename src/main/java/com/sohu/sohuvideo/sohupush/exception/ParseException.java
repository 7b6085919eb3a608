package com.sohu.sohuvideo.sohupush.exception;

/**
 * A push socket packet was read but its content could not be parsed.
 */
public class ParseException extends SocketException {

    public ParseException(String message) {
        super(message);
    }
}
