/*
 * Abstract base giving subclasses public questionId and sessionId fields with matching getters and
 * setters; it declares no abstract methods.
 */
package com.sohu.ai.models;

public abstract class AbsAISearchInfo {
    private static final String TAG = "AbsAISearchInfo";
    //问题Id
    public String questionId;
    //会话Id
    public String sessionId;

    public String getQuestionId() {
        return questionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
