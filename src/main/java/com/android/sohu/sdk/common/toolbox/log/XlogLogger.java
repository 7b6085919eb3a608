/*
 * Implements Logger by queuing every message and writing it through the Xlog library from a
 * background thread. Each logging method wraps its text in a LogEntry with level, tag, caller
 * thread id and a main-thread flag, and offers it to an unbounded queue without blocking; the
 * thread started at the end of init takes entries in order and calls the Xlog Log method for that
 * level. init must run first: it loads the native libraries, picks the log and cache directories,
 * opens the appender and starts the writer, while earlier entries wait in the queue. deleteOldLogs
 * removes aged files from the log directory on a separate one-off thread.
 */
package com.android.sohu.sdk.common.toolbox.log;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.Logger;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class XlogLogger implements Logger {

    private static final String TAG = "LogUtils";

    /**
     * Static, so the mode is shared by all instances; here it is only stored and returned.
     */
    private static boolean debugMode;
    /**
     * Directory Xlog writes to, set by init; setLogPath changes only where deleteOldLogs looks,
     * not the already opened appender.
     */
    private String logPath;

    /**
     * Unbounded, so offer always succeeds and callers never wait; the writer thread drains it with
     * take.
     */
    private final BlockingQueue<LogEntry> logQueue = new LinkedBlockingQueue<>();
    /**
     * True while a cleanup runs, so a deleteOldLogs call made during it does nothing.
     */
    private final AtomicBoolean deleting = new AtomicBoolean(false);

    /**
     * Retention for deleteOldLogs in seconds, compared with file age in ms after multiplying by
     * 1000; 0 or less turns cleanup off.
     */
    private long maxAliveTime = 0;

    @Override
    public void setDebugMode(boolean mode) {
        debugMode = mode;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public boolean isEnabled() {
        // Always true; this logger never reports itself disabled.
        return true;
    }

    @Override
    public void printObject(String tag, Object msg) {
        // A null object is logged as the text "null".
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_VERBOSE,
                tag,
                msg != null ? msg.toString() : "null",
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void v(String tag, String msg) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_VERBOSE,
                tag,
                msg,
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        // The newline is appended even when tr is null, leaving an empty line after msg.
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_DEBUG,
                tag,
                msg + "\n" + (tr == null ? "" : android.util.Log.getStackTraceString(tr)),
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void d(String tag, String msg) {
        // Plain debug messages go through enqueueChunks, so long text is split into entries of at
        // most 2000 characters.
        enqueueChunks(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_INFO,
                tag,
                msg,
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_INFO,
                tag,
                msg + "\n" + (tr == null ? "" : android.util.Log.getStackTraceString(tr)),
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void w(String tag, String msg) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_WARNING,
                tag,
                msg,
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_WARNING,
                tag,
                msg + "\n" + (tr == null ? "" : android.util.Log.getStackTraceString(tr)),
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void e(String tag, Throwable tr) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_WARNING,
                tag,
                tr == null ? "" : android.util.Log.getStackTraceString(tr),
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void e(String tag, String msg) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_ERROR,
                tag,
                msg,
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void appenderClose() {
        // Goes straight to Xlog rather than through the queue, so entries the writer thread has
        // not taken yet are not covered by this close.
        Log.appenderClose();
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // Flushes Xlog's buffer with isSync passed through; like close, it does not wait for
        // queued entries.
        Log.appenderFlush(isSync);
    }

    @Override
    public void deleteOldLogs() {
        // Reads logPath at call time, so a path given to setLogPath is the one cleaned.
        deleteOldLogsAt(getLogPath());
    }


    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static final int CHUNK_SIZE = 2000;

    /**
     * Cuts the text into pieces of at most CHUNK_SIZE characters, one DEBUG entry each, in order.
     * For 4500 characters the loop runs i = 0 to 2 and gives [0,2000), [2000,4000) and
     * [4000,4500); an empty message yields one empty entry, and a null tag or message is dropped.
     */
    private void enqueueChunks(String tag, String header) {
        if (tag == null || header == null) return;
        for (int i = 0; i <= header.length() / CHUNK_SIZE; i++) {
            int start = i * CHUNK_SIZE;
            int end = Math.min((i + 1) * CHUNK_SIZE, header.length());
            logQueue.offer(new LogEntry(
                    Xlog.LEVEL_DEBUG,
                    tag,
                    header.substring(start, end),
                    Process.myTid(),
                    isMainThread()
            ));
        }
    }

    @Override
    public void logCallStack(String tag) {
        // The array begins with frames of the stack-walking call and this method itself; each
        // frame becomes its own DEBUG entry prefixed with the tag.
        StackTraceElement[] stellist = Thread.currentThread().getStackTrace();
        for(StackTraceElement element:stellist) {
           logQueue.offer(new LogEntry(
                        Xlog.LEVEL_DEBUG,
                        tag,
                        "\tat " + tag+"----"+element,
                        Process.myTid(),
                        isMainThread()
            ));
        }
    }

    /**
     * Body of the writer thread: blocks on take, maps the entry level to the matching Xlog Log
     * call, and repeats without end.
     */
    private final Runnable writeRunnable = new Runnable() {

        private static final String TID_PREFIX = "[";
        private static final String TID_SUFFIX = "]";
        // Cleared and reused for each prefixed message; it is touched only from run.
        private StringBuilder mStringBuilder = new StringBuilder();

        private String getLogMsg(LogEntry logEntry){
            // Main-thread entries are written as they are; others get a bracketed thread id, so
            // tid 4321 gives "[4321]message".
            if (!logEntry.isMainThread()) {
                mStringBuilder.delete(0, mStringBuilder.length());
                mStringBuilder.append(TID_PREFIX).append(logEntry.getTid()).append(TID_SUFFIX);
                mStringBuilder.append(logEntry.getMessage());
                return mStringBuilder.toString();
            }
            return logEntry.getMessage();
        }

        @Override
        public void run() {
            while (true) {
                try {
                    LogEntry logEntry = logQueue.take();
                    if (logEntry == null) continue;
                    switch (logEntry.getLevel()) {
                        case Xlog.LEVEL_VERBOSE:
                            Log.v(logEntry.getTag(), getLogMsg(logEntry));
                            break;
                        case Xlog.LEVEL_INFO:
                            Log.i(logEntry.getTag(), getLogMsg(logEntry));
                            break;
                        case Xlog.LEVEL_WARNING:
                            Log.w(logEntry.getTag(), getLogMsg(logEntry));
                            break;
                        case Xlog.LEVEL_ERROR:
                            Log.e(logEntry.getTag(), getLogMsg(logEntry));
                            break;
                        // LEVEL_DEBUG and any level not listed above are written as debug.
                        default:
                            Log.d(logEntry.getTag(), getLogMsg(logEntry));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private void deleteOldLogsAt(final String logPath) {
        LogUtils.d(TAG, "deleteOldLogFilesWithJavaIO maxLogAliveTimeInAppLevel: "
                + maxAliveTime + ", isDeletingLogs=" + deleting.get());
        if (maxAliveTime > 0) {
            // A new single-thread executor per call runs the cleanup; shutdown right after
            // submitting lets that task finish and then ends its thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only one cleanup runs at a time: a call that finds deleting already
                            // true skips the work, and each exit below sets it back to false.
                            if (deleting.compareAndSet(false, true)) {
                                File dir = new File(logPath);
                                if (!dir.exists()) {
                                    // Progress and error messages go through this logger's own
                                    // queue, so they appear in the Xlog files like any other
                                    // entry.
                                    w(TAG, "Directory does not exist:" + logPath);
                                    deleting.set(false);
                                    return;
                                }
                                if (!dir.isDirectory()) {
                                    w(TAG, "Provided path is not a directory:" + logPath);
                                    deleting.set(false);
                                    return;
                                }
                                long now = System.currentTimeMillis();
                                i(TAG, "Starting cleanup of old files in (java.io):" + logPath);
                                File[] files = dir.listFiles();
                                if (files == null) {
                                    // 读取文件列表失败
                                    e(TAG, "Failed to list files in directory (check permissions?):" + logPath);
                                    deleting.set(false);
                                    return;
                                }
                                for (File file : files) {
                                    if (file.isFile()) {
                                        try {
                                            // Age in milliseconds is the current time minus the
                                            // file's last-modified time.
                                            long fileAgeMs = now - file.lastModified();
                                            LogUtils.d(TAG, "fileAgeMillis: "
                                                    + TimeUnit.MILLISECONDS.toHours(fileAgeMs) + "hours, file.getName(): " + file.getName());
                                            // maxAliveTime is in seconds: with 86400 a file is
                                            // deleted once older than 86,400,000 ms, that is 24
                                            // hours.
                                            if (fileAgeMs > (maxAliveTime * 1000)) {
                                                if (file.delete()) {
                                                    i(TAG, "Deleted old file (java.io):" + file.getName());
                                                } else {
                                                    e(TAG, "Failed to delete file (java.io):" + file.getName());
                                                }
                                            } else {
                                                d(TAG, "Skipping recent file (java.io):" + file.getName() + ", age: "
                                                        + TimeUnit.MILLISECONDS.toHours(fileAgeMs) + " hours");
                                            }
                                        } catch (SecurityException e) {
                                            e(TAG, "Security permission denied for file (java.io):" + file.getName(), e);
                                        } catch (Exception e) {
                                            e(TAG, "Error processing file (java.io):" + file.getName(), e);
                                        }
                                    } else if (file.isDirectory()) {
                                        d(TAG, "Skipping subdirectory (java.io):" + file.getName());
                                    }
                                }
                                i(TAG, "Finished cleanup of old files in (java.io):" + logPath);
                                deleting.set(false);
                            }
                        }
                    });
            executor.shutdown();
        }
    }


    public XlogLogger() {
    }

    @Override
    public void init(Context context, boolean isConsole, long xlogMaxAliveTime, long maxFileSize, int level, long maxAliveTime) {
        // The native libraries must load before any Xlog call; c++_shared comes first because
        // marsxlog links against it. Where they cannot load, the Xlog calls below report it.
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
        } catch (UnsatisfiedLinkError e) {
            android.util.Log.w(TAG, "xlog native libraries not loaded", e);
        }
        // Kept for deleteOldLogs; it is separate from xlogMaxAliveTime, which goes to Xlog's own
        // retention.
        this.maxAliveTime = maxAliveTime;
        // The cache sits in internal storage; logs prefer app-specific external storage and fall
        // back to internal files when getExternalFilesDir returns null, both under "/trace/xlog".
        String cacheDir = context.getFilesDir() + "/xlog";
        logPath = (context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir()).getPath() + "/trace/xlog";
        FileUtils.createDir(logPath);
        Xlog.setMaxAliveTime(xlogMaxAliveTime);
        // Opens the appender at the given level with cacheDir and logPath, file name prefix "svx"
        // and the key string as last argument.
        Xlog.appenderOpen(level, 0,
                cacheDir, logPath,
                "svx", 0,
                "1f64effdd785830913d4c1a7861fd87943f6892511b37d52acdcb1ceb70d2a902b2d772dd38cfbbd12a3962b54da973989ff0fb1c91bf746409c06d87de308cf");
        Xlog.setConsoleLogOpen(isConsole);
        Xlog.setMaxFileSize(maxFileSize);

        // Routes the Xlog Log calls made by the writer thread to this Xlog instance.
        Log.setLogImp(new Xlog());
        // The writer starts last, once the appender is open, so entries queued before init are
        // written only when Xlog is ready.
        Thread t = new Thread(writeRunnable);
        t.setName("LogUtils-xlog-write-thread");
        t.start();
    }

    @Override
    public void setLogPath(String newPath) {
        logPath = newPath;
    }

    @Override
    public String getLogPath() {
        return logPath;
    }

    @Override
    public void printThrowable(Throwable throwable) {
        // Empty tag; Log.getStackTraceString gives an empty string for a null throwable.
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_ERROR,
                "",
                android.util.Log.getStackTraceString(throwable),
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_ERROR,
                tag,
                msg + "\n" + android.util.Log.getStackTraceString(tr),
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void printThrowable(String tag, Throwable throwable) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_ERROR,
                tag,
                android.util.Log.getStackTraceString(throwable),
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public void i(Throwable throwable) {
        // A null throwable is ignored; others go to printThrowable at ERROR level with an empty
        // tag.
        if (throwable != null) {
            printThrowable(throwable);
        }
    }

    @Override
    public void printObject(Object msg) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_VERBOSE,
                "",
                msg != null ? msg.toString() : "null",
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public synchronized void printMessage(String msg) {
        logQueue.offer(new LogEntry(
                Xlog.LEVEL_DEBUG,
                "",
                msg,
                Process.myTid(),
                isMainThread()
        ));
    }

    @Override
    public synchronized void debugIfNotEmpty(String tag, String msg) {
        debugIfNotEmpty(tag, msg, null);
    }

    @Override
    public void setPrintEnabled(boolean isRequest) {
    }

    @Override
    public synchronized void printWithPrefix(String prefix, String body) {
    }

    @Override
    public String getCallerInfo() {
        StringBuffer sb = new StringBuffer();
        // The Throwable is created here, so index 0 is this method and index 1 its caller, whose
        // file, line and method form "[file:X,line:N,method:M];".
        StackTraceElement[] stackTraceElement = new Throwable().getStackTrace();
        sb.append("[file:")
                .append(stackTraceElement[1].getFileName()).append(",line:")
                .append(stackTraceElement[1].getLineNumber())
                .append(",method:")
                .append(stackTraceElement[1].getMethodName() + "];");
        return sb.toString();
    }

    @Override
    public synchronized void debugIfNotEmpty(String tag, String msg, Throwable tr) {
        // Null or empty messages are skipped; otherwise the message and optional stack trace go
        // out at DEBUG.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        d(tag, msg, tr);
    }

    @Override
    public <T> void printList(String tagName, List<T> lists) {
        // A null or empty list logs one EMPTY line; otherwise a start line, one line per element
        // using toString, and an end line, all under TAG with tagName only in the text.
        if (CollectionUtils.isEmpty(lists)) {
            d(TAG, "print lists is EMPTY ! ");
            return;
        }
        d(TAG, "print lists start " + tagName);
        for (int i = 0; i < lists.size(); i++) {
            d(TAG, "print lists " + tagName + " : " + lists.get(i).toString() + ", ");
        }
        d(TAG, "print lists " + tagName + " end ");
    }

}
