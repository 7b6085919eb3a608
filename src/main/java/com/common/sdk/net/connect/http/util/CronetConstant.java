package com.common.sdk.net.connect.http.util;

/**
 * Default timeouts of requests, in milliseconds.
 */
public class CronetConstant {

    public static final int CONNECT_TIME_OUT = 10 * 1000;

    public static final int READ_TIME_OUT = 15 * 1000;
}
