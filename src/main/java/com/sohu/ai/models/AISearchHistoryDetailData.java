/*
 * Plain holder for one page of AISearchQAItem entries, together with two int flags, a long cursor
 * and a toast string. The values are filled through setters and read through getters, and nothing
 * in this class interprets them.
 */
package com.sohu.ai.models;

import java.util.List;

public class AISearchHistoryDetailData {
    /**
     * Stored as an int rather than a boolean, so the code that reads it decides which values mean
     * yes and no.
     */
    private int hasMore;
    private int hasToast;
    private long nextCursor;
    private List<AISearchQAItem> items;
    private String toast;

    public int getHasMore() {
        return hasMore;
    }

    public int getHasToast() {
        return hasToast;
    }

    public long getNextCursor() {
        return nextCursor;
    }

    public List<AISearchQAItem> getItems() {
        return items;
    }

    public String getToast() {
        return toast;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasToast(int hasToast) {
        this.hasToast = hasToast;
    }

    public void setNextCursor(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setItems(List<AISearchQAItem> items) {
        this.items = items;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
