/*
 * Mutable holder of a merged byte total and the start and end times of the span. The setters
 * overwrite each value as given, with no check that start is not after end.
 */
package com.sohu.cronet.monitor.model;

/**
 * Bytes and time span of several requests to one URL, merged.
 */
public class HttpMerge {

    private long totalSize;
    private long startTime;
    private long endTime;

    public HttpMerge(long totalSize, long startTime, long endTime) {
        this.totalSize = totalSize;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
