/*
 * Forwards logs to LogUtils with every tag prefixed by LOG_PREFIX.
 */
package com.sohu.sohuvideo.sohupush.util;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class SocketLog {

    private static final String LOG_PREFIX = "SohuSocketService_";

    public static void debug(String tag, String msg) {
        LogUtils.d(LOG_PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.e(LOG_PREFIX + tag, msg);
    }

    public static void exception(String tag, Throwable e) {
        LogUtils.e(LOG_PREFIX + tag, e);
    }

}
