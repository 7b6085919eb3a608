package com.sohu.sohuvideo.sohupush.exception;

/**
 * A push socket packet could not be read.
 */
public class SocketException extends Exception {

    public SocketException(String message) {
        super(message);
    }
}
