package com.sohu.sohuvideo.sdk.android.tools;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * Debug messages worth keeping: written to the log under their tag.
 */
public class SohuDebugUtils {

    public static void addPostMsg(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
