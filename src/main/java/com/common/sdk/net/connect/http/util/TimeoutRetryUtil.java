package com.common.sdk.net.connect.http.util;

/**
 * Final timeouts used to send a request: a request's own value, never below the defaults.
 */
public class TimeoutRetryUtil {

    public static int getFinalConnectTimeout(int connectTimeout) {
        return Math.max(connectTimeout, CronetConstant.CONNECT_TIME_OUT);
    }

    public static int getFinalReadTimeout(int readTimeout) {
        return Math.max(readTimeout, CronetConstant.READ_TIME_OUT);
    }
}
