/*
 * Checked exception that carries only a message, with no cause.
 */
package com.sohu.passport.exception;

/**
 * GID获取失败
 */
public class GidException extends Exception {
    public GidException(String message) {
        super(message);
    }
}
