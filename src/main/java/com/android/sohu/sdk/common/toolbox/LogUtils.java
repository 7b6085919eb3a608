/*
 * Static logging facade that hands writing, configuration and log-path calls to one replaceable
 * Logger and periodically removes old log files. initLog configures the Logger and marks the
 * facade initialised; before that, and after appenderClose, the expired-log check does nothing.
 * The e, w, i, v and d methods run that check after writing, so deletion rides on ordinary
 * logging, at most once per interval, and only one caller past the interval triggers it. The p,
 * print and stack-trace helpers do not check. The file-log helpers are synchronized on the class,
 * so they do not interleave with each other.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.util.Log;

import com.android.sohu.sdk.common.toolbox.log.XlogLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;
    /**
     * Set by initLog and cleared by appenderClose; it only gates the expired-log check, not
     * writing.
     */
    private static boolean inited;

    /**
     * Every facade call goes to this instance; setLogImpl replaces it without touching inited or
     * the check stamp, so a swapped-in Logger can receive deleteOldLogs calls if the facade was
     * already initialised.
     */
    private static Logger mILog = new XlogLogger();

    public static void appenderClose() {
        mILog.appenderClose();
        // With inited false, log calls stop checking for expired logs until initLog runs again.
        inited = false;
    }


    public static void appenderFlush(boolean isSync) {
        mILog.appenderFlush(isSync);
    }

    /**
     * 检查是否需要删除过期的日志，每半个小时检查一次
     */
    private static final long CHECK_INTERVAL = 30 * 60 * 1000L;
    private static final AtomicLong lastCheckTime = new AtomicLong(0);

    /**
     * The stamp is replaced only when cleanup runs. Cleanup therefore runs on the first call more
     * than 30 minutes after the previous cleanup (or init), however often calls arrive in between.
     * compareAndSet lets only one of several concurrent callers run the cleanup.
     */
    private static void checkIfNeedDeleteFiles() {
        if (!inited) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long last = lastCheckTime.get();
        // With initLog at t = 0, a call at 29 minutes returns; one at 31 minutes (31 > 30) wins
        // the compareAndSet from 0 and cleans up, and the next cleanup needs a call after 61
        // minutes. A gap of exactly 30 minutes does not trigger.
        if (currentTime - last <= CHECK_INTERVAL || !lastCheckTime.compareAndSet(last, currentTime)) {
            return;
        }
        deleteExpiredLogs();
    }

    public static void p(Object msg) {
        mILog.printObject(msg);
    }

    public static void p(String tag, Object msg) {
        mILog.printObject(tag, msg);
    }

    public static void print(String tag, String msg) {
        p(tag, msg);
    }

    public static <T> void pList(String tag, List<T> msgList) {
        mILog.printList(tag, msgList);
    }

    public static void d(String tag, Object msg) {

        // toString yields a String, so this picks the d(String, String) overload, which also runs
        // the cleanup check; a null message is logged as the text null.
        d(tag, msg != null ? msg.toString() : "null");
    }

    public static void d(Object msg) {
        d("", msg != null ? msg.toString() : "null");
    }

    public static void e(String tag, String msg) {
        mILog.e(tag, msg);
        checkIfNeedDeleteFiles();
    }

    public static void e(String tag, String msg, Throwable t) {
        mILog.e(tag, msg, t);
        checkIfNeedDeleteFiles();
    }

    public static void e(String tag, Throwable t) {
        mILog.printThrowable(tag, t);
        checkIfNeedDeleteFiles();
    }

    public static void w(String tag, String msg) {
        mILog.w(tag, msg);
        checkIfNeedDeleteFiles();
    }

    public static void w(String tag, String msg, Throwable t) {
        mILog.w(tag, msg, t);
        checkIfNeedDeleteFiles();
    }

    public static void w(String tag, Throwable t) {
        mILog.e(tag, t);
        checkIfNeedDeleteFiles();
    }

    public static void i(String tag, String msg) {
        mILog.i(tag, msg);
        checkIfNeedDeleteFiles();
    }

    public static void i(String tag, String msg, Throwable t) {
        mILog.i(tag, msg, t);
        checkIfNeedDeleteFiles();
    }

    public static void d(String tag, String msg) {
        mILog.d(tag, msg);
        checkIfNeedDeleteFiles();
    }

    public static void d(String tag, String msg, Throwable t) {
        mILog.d(tag, msg, t);
        checkIfNeedDeleteFiles();
    }

    public static void v(String tag, String msg) {
        mILog.v(tag, msg);
        checkIfNeedDeleteFiles();
    }

    public static void e(Throwable t) {
        mILog.i(t);
        checkIfNeedDeleteFiles();
    }

    public static void printStackTrace(Throwable t) {
        mILog.printThrowable(t);
    }

    public static void logStackTrace(String tag) {
        mILog.logCallStack(tag);
    }

    // ============================文件log begin===========================
    public static synchronized void logToLocal(String message) {
        mILog.printMessage(message);
    }

    public static synchronized void logToLocalNoCondition(String tagName,
            String data) {
        mILog.debugIfNotEmpty(tagName, data);
    }

    public static synchronized void logToLocalNoCondition(String tagName,
            String data, Throwable tr) {
        mILog.debugIfNotEmpty(tagName, data, tr);
    }

    public static synchronized void fileLog(String tag, String message) {
        mILog.printWithPrefix(tag, message);
    }

    // ============================文件log end===========================

    public static boolean isInited() {
        return inited;
    }

    public static void setLogDir(String logDir) {
        mILog.setLogPath(logDir);
    }

    public static String getLocalLogDir() {
        return mILog.getLogPath();
    }

    public static void setLogImpl(Logger mILog) {
        LogUtils.mILog = mILog;
    }

    /**
     * Returns the named file in the log directory, creating the directory and the file if needed.
     * It gives null when the directory is blank or cannot be made, or when the file cannot be
     * created, including when createNewFile throws.
     */
    public static File getLogFile(String name) {
        String localLogDir = getLocalLogDir();
        if (StringUtils.isBlank(localLogDir)) {
            return null;
        }
        File logDir = new File(localLogDir);
        if (!logDir.exists()) { // 目录是否存在
            boolean isMkdirs = logDir.mkdirs();
            if (!isMkdirs) {
                return null;
            }
        }
        File logFile = new File(localLogDir + File.separator + name); // 文件名
        File file = null;
        if (logFile.exists()) { // 文件已存在
            file = logFile;
        } else {
            boolean isSuccess = false;
            try {
                isSuccess = logFile.createNewFile();
            } catch (IOException e) {
            }
            if (isSuccess) {
                file = logFile;
            }
        }
        return file;
    }

    public static void initLog(Context context, boolean isDebugMode,
            long appenderAliveTime, long maxSizeLimit, int logLevel,
            long daysBeforeNowToRemove) {

        mILog.init(context, isDebugMode, appenderAliveTime,
                maxSizeLimit, logLevel, daysBeforeNowToRemove);
        // Stamping before setting inited makes the first cleanup come an interval after init
        // rather than on the first log call.
        lastCheckTime.set(System.currentTimeMillis());
        inited = true;
    }

    public static boolean isDebug() {

        return mILog.isDebugMode();
    }

    public static boolean isEnableLocalLog() {
        return mILog.isEnabled();
    }

    public static void setEnableLocalLog(boolean enable) {
        mILog.setPrintEnabled(enable);
    }

    public static void setDebugMode(boolean debug) {
        mILog.setDebugMode(debug);
    }

    public static String getTraceInfo() {
        return mILog.getCallerInfo();
    }

    /**
     * While true, deleteExpiredLogs skips deletion, but checkIfNeedDeleteFiles has already
     * advanced its stamp, so a skipped cleanup waits for the next interval.
     */
    private static boolean uploadingLogs = false;

    public static void setUploadingLogs(boolean uploadingLogs) {
        LogUtils.uploadingLogs = uploadingLogs;
    }

    /** 删除过期日志*/
    public static void deleteExpiredLogs() {
        // This call goes back through checkIfNeedDeleteFiles; the stamp was already advanced, so
        // it returns at once instead of recursing.
        d(TAG, "deleteExpiredLogs uploadingLogs: " + uploadingLogs);
        if (!uploadingLogs) {
            mILog.deleteOldLogs();
        }
    }

}
