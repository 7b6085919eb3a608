/*
 * Data record for one history session: a date title, a long timestamp, a session title and a
 * session id, set through either constructor or through the setters.
 */
package com.sohu.ai.models;

public class AISearchHistorySessionItem {
    private String dateTitle;
    private long timestamp;
    private String sessionTitle;
    private String sessionId;

    /**
     * A no-argument constructor lets reflection-based parsers create the object first and then
     * fill every field through its setter.
     */
    public AISearchHistorySessionItem() {
    }

    /**
     * Unlike AISearchHistorySessionUIItem, this record carries the date title and the session
     * fields together in one object.
     */
    public AISearchHistorySessionItem(String dateTitle, long timestamp, String sessionTitle, String sessionId) {
        this.dateTitle = dateTitle;
        this.timestamp = timestamp;
        this.sessionTitle = sessionTitle;
        this.sessionId = sessionId;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
