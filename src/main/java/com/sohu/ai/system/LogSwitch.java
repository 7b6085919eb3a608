package com.sohu.ai.system;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * Log switches of the app: debug (console) logging, and logging to the local log file. Set from
 * the debug settings, the log marker files and the log feedback window.
 */
public final class LogSwitch {

    private static volatile boolean debugLog;
    private static volatile boolean logFile;
    private static volatile boolean localLog;

    private LogSwitch() {
    }

    /**
     * The debug log switch of the settings page.
     */
    public static void set(boolean open) {
        setDebugLogStatus(open);
    }

    public static void setDebugLogStatus(boolean open) {
        debugLog = open;
        LogUtils.setDebugMode(open);
    }

    /**
     * Whether the log file marker is there; logs are written to file when it or the local log
     * switch is on.
     */
    public static void setLogFileStatus(boolean open) {
        logFile = open;
        LogUtils.setEnableLocalLog(logFile || localLog);
    }

    public static void setLocalLogStatus(boolean open) {
        localLog = open;
        LogUtils.setEnableLocalLog(logFile || localLog);
    }

    /**
     * Log feedback: debug logging on.
     */
    public static void enableLogSwitch(boolean open) {
        setDebugLogStatus(open);
    }

    /**
     * Log feedback: logs kept in the local file so they can be uploaded.
     */
    public static void enableLogFeedback(boolean open) {
        setLocalLogStatus(open);
    }
}
