/*
 * Checked exception wrapping a cause; its message becomes cause.toString().
 */
package com.sohu.passport.exception;

/**
 * JS挑战代码获取或签名失败
 */
public class JsSigException extends Exception {
    public JsSigException(Throwable cause) {
        super(cause);
    }
}
