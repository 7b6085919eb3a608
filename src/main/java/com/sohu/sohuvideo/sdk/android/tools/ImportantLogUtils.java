/*
 * Writes debug and error log lines under one fixed tag. Each message is prefixed with the calling
 * thread's name, the module's ordinal and a readable module name, looked up from a static map
 * filled for every ModuleType value. logError writes the same line as logNormal, then two error
 * lines, the second carrying the throwable.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.HashMap;

/**
 * 重要日志输出
 */
public class ImportantLogUtils {
    private static final String TAG = "IMPORTANT_LOG";

    public enum ModuleType {
        UID_TYPE, //UID模块
        SERVER_SETTING_TYPE,//SERVER_SETTING_TYPE总控模块
        PUSH_TYPE,//PUSH模块 
        AD_TYPE,  //广告模块
        CHANNEL_TYPE,//渠道号模块
        APP_START_NORMAL_INIT_TYPE,//启动初始化模块
        APP_LIST_TYPE, //APPLIST上报模块
    }

    static HashMap<ModuleType, String> tagNameMap;

    static {
        tagNameMap = new HashMap<ModuleType, String>();
        tagNameMap.put(ModuleType.UID_TYPE, "UID模块");
        tagNameMap.put(ModuleType.SERVER_SETTING_TYPE, "总控模块");
        tagNameMap.put(ModuleType.PUSH_TYPE, "PUSH模块");
        tagNameMap.put(ModuleType.AD_TYPE, "广告模块");
        tagNameMap.put(ModuleType.CHANNEL_TYPE, "渠道号模块");
        tagNameMap.put(ModuleType.APP_START_NORMAL_INIT_TYPE, "启动初始化模块");
        tagNameMap.put(ModuleType.APP_LIST_TYPE, "APPLIST上报模块");
    }

    /**
     * Falls back to an empty name for any type that is not in the map.
     */
    private static String getTagNameByType(ModuleType type) {
        if (tagNameMap.containsKey(type)) {
            return tagNameMap.get(type);
        }
        return "";
    }

    public static void logError(ModuleType type, String tag, Throwable e) {

        logNormal(type, tag);

        LogUtils.e(TAG, "IMPORTANT :: 请测试同学注意，这里需要和开发确认，是否是bug");

        LogUtils.e(TAG, "IMPORTANT :: 重要模块出现异常，请测试同学注意问题", e);
    }

    /**
     * 正常
     */
    public static void logNormal(ModuleType type, String msg) {

        // The ordinal is the declaration position, so PUSH_TYPE logs as 2, and reordering the enum
        // changes the logged numbers.
        LogUtils.d(TAG, "thread name :" + Thread.currentThread().getName() + " type: " + type.ordinal()
                + " tag: " + getTagNameByType(type) + ": " + msg);
    }
}
