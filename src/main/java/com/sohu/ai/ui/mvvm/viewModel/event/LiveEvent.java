/*
 * Wraps a payload with paging values (offset, limit), a server status code and a load stage, so
 * one object can report both the start and the end of a load. markStart makes isRefreshing true
 * and markDone makes it false again. A new event reports false until markStart is called.
 */
package com.sohu.ai.ui.mvvm.viewModel.event;

/**
 * @description: base livedata event
 */

public class LiveEvent<T> {

    private T data;

    private boolean loadMore;

    private int offset;

    private int limit;

    /**
     * The server status of the reply this event reports, where there was one.
     */
    private int statusCode;

    private static final int NONE = 0;

    private static final int START = 1;

    private static final int DONE = 3;

    /**
     * Starts at NONE, so a fresh event is not refreshing. markDone moves it to DONE, which also
     * reads as not refreshing.
     */
    private int eventType = NONE;

    public T getData() {
        return data;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isRefreshing() {
        return eventType == START;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void markDone() {
        eventType = DONE;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void markStart() {
        this.eventType = START;
    }

    @Override
    public String toString() {
        return "LiveEvent{" +
                "t=" + data +
                ", mEventType=" + eventType +
                ", mIsLoadMore=" + loadMore +
                '}';
    }

}
