/*
 * Declares the logging surface callers reach through LogUtils: level methods v, d, i, w and e with
 * optional throwables, helpers for objects, lists, messages and call stacks, and control of file
 * output through init, path, flush, close and old-log cleanup. Only the contract is here;
 * filtering, formatting and where lines are written are left to the implementing class.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;

import java.util.List;

/**
 * The logger behind LogUtils; XlogLogger is the implementation.
 */
public interface Logger {

    void setDebugMode(boolean mode);

    boolean isDebugMode();

    boolean isEnabled();

    void printObject(String tag, Object msg);

    void printObject(Object msg);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void i(Throwable throwable);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void appenderClose();

    void appenderFlush(boolean isSync);

    void deleteOldLogs();

    void logCallStack(String tag);

    void init(Context context, boolean isConsole, long xlogMaxAliveTime, long maxFileSize, int level, long maxAliveTime);

    /**
     * getLogPath reads back the path set here.
     */
    void setLogPath(String newPath);

    String getLogPath();

    void printThrowable(Throwable throwable);

    void printThrowable(String tag, Throwable throwable);

    void printMessage(String msg);

    void debugIfNotEmpty(String tag, String msg);

    void debugIfNotEmpty(String tag, String msg, Throwable tr);

    void setPrintEnabled(boolean isRequest);

    void printWithPrefix(String prefix, String body);

    String getCallerInfo();

    <T> void printList(String tagName, List<T> lists);
}
