/*
 * Holds the data block of a question response: a date title, the daily-limit flag where 0 means
 * free and above 0 means limited, and the question timestamp, matching same-named fields on
 * SearchAIPromptInfo.
 */
package com.sohu.ai.models;

/**
 * {@link SearchAIPromptResultData}
 * <p>
 * 提问接口是否失败的返回数据
 */
public class SearchAIPromptResultData {
    /**
     * 日期标题
     */
    private String dateTitle;

    /**
     * 是否达到每日提问次数上限 0=没有，大于0=是
     */
    private int isLimitedSession;

    /**
     * 提问时间戳
     */
    private long timestamp;

    public String getDateTitle() {
        return dateTitle;
    }

    public int getIsLimitedSession() {
        return isLimitedSession;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setIsLimitedSession(int isLimitedSession) {
        this.isLimitedSession = isLimitedSession;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
