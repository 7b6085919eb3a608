/*
 * Immutable value handed from the thread that logs to whatever drains the queue; all five fields
 * are set once in the constructor and only read afterwards.
 */
package com.android.sohu.sdk.common.toolbox.log;

/**
 * One queued log line: level, tag, message and the thread it came from.
 */
public class LogEntry {

    private final int level;
    private final String tag;
    private final String message;
    /**
     * Recorded when the entry is made, so they describe the logging thread, not the thread that
     * later reads the entry.
     */
    private final int tid;
    private final boolean mainThread;

    public LogEntry(int level, String tag, String message, int tid, boolean mainThread) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.tid = tid;
        this.mainThread = mainThread;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public int getTid() {
        return tid;
    }

    public boolean isMainThread() {
        return mainThread;
    }
}
