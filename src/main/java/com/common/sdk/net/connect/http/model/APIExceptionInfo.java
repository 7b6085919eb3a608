/*
 * Immutable record of one problem: a description, a numeric code and a message, all set in the
 * constructor and read through getters; toString prints all three.
 */
package com.common.sdk.net.connect.http.model;

/**
 * One problem a response checker found in an interface's answer.
 */
public class APIExceptionInfo {

    private final String desc;
    private final int exceptionCode;
    private final String message;

    public APIExceptionInfo(String desc, int exceptionCode, String message) {
        this.desc = desc;
        this.exceptionCode = exceptionCode;
        this.message = message;
    }

    public String getDesc() {
        return desc;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "APIExceptionInfo{desc=" + desc + ", code=" + exceptionCode + ", message=" + message + '}';
    }
}
