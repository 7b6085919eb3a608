/*
 * Prefixes each message with the current thread's id and sends it to LogUtils under one fixed tag.
 */
package com.common.sdk.net.connect.http.util;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.Locale;

/**
 * Log of the HTTP stack; messages are String.format patterns.
 */
public class VolleyLog {

    private static final String TAG = "Volley";

    public static void d(String format, Object... args) {
        LogUtils.d(TAG, buildMessage(format, args));
    }

    public static void e(String format, Object... args) {
        LogUtils.e(TAG, buildMessage(format, args));
    }

    private static String buildMessage(String format, Object... args) {
        // With no args the format is used as it is, so a '%' in a plain message cannot throw; with
        // args, Locale.US keeps number formatting fixed, for example "[12] sent 3".
        String msg = (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
        return "[" + Thread.currentThread().getId() + "] " + msg;
    }
}
