/*
 * Writes network-layer errors to the log under one tag, optionally prefixed with the request's
 * method and URL.
 */
package com.common.sdk.net.connect.http.center.tools;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import okhttp3.Request;

/**
 * Error log of the network layer.
 */
public class HttpLog {

    private static final String TAG = "HttpLog";

    public static void error(Throwable e) {
        LogUtils.e(TAG, e);
    }

    public static void error(Request request, String msg, Throwable e) {
        // Without a request, only the message is logged.
        LogUtils.e(TAG, (request != null ? request.method() + " " + request.url() + " : " : "") + msg, e);
    }
}
