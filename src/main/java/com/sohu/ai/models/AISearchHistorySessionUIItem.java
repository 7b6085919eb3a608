/*
 * Row model for a session history list, where each row is either a date header or a session entry.
 * Each constructor fixes the kind through mUIType, which has no setter, so a row's kind never
 * changes after creation. The date constructor fills only dateTitle, and the content constructor
 * fills only timestamp, title and id, leaving the other fields null or zero.
 */
package com.sohu.ai.models;

public class AISearchHistorySessionUIItem {
    private static final String TAG = "AISearchHistorySessionUIItem";

    /**
     * Never null, because both constructors assign it before anything else.
     */
    private AISearchSessionListUIType mUIType;
    private String dateTitle;
    private long timestamp;
    private String sessionTitle;
    private String session_id;

    public AISearchHistorySessionUIItem(String dateTitle) {
        this.mUIType = AISearchSessionListUIType.SESSION_DATE;
        this.dateTitle = dateTitle;
    }

    public AISearchHistorySessionUIItem(long timestamp, String sessionTitle, String session_id) {
        this.mUIType = AISearchSessionListUIType.SESSION_CONTENT;
        this.timestamp = timestamp;
        this.sessionTitle = sessionTitle;
        this.session_id = session_id;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AISearchSessionListUIType getUIType() {
        return mUIType;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
