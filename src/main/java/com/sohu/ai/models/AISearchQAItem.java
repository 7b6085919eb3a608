/*
 * One question-and-answer entry in AI search history, mapped from JSON by fastjson. Three fields
 * take their values from differently named JSON keys through @JSONField. The question text and
 * question type are not stored here but are read through the nested SearchAIPromptInfo, which
 * gives null and 0 when that object is absent.
 */
package com.sohu.ai.models;

import com.alibaba.fastjson.annotation.JSONField;

public class AISearchQAItem {
    private String questionId;
    private String sessionId;
    /**
     * Bound to the JSON key apiQuestion, so the Java field can be renamed freely; only the
     * annotation name has to match the incoming JSON.
     */
    @JSONField(name = "apiQuestion")
    private SearchAIPromptInfo questionModel;
    @JSONField(name = "apiData")
    private SearchAIAnswerInfo answerModel;
    /**
     * The JSON key "model" fills this int, and it defaults to 0 when the key is missing.
     */
    @JSONField(name = "model")
    private int modelId;
    private long timestamp;
    private String dateTitle;

    public SearchAIAnswerInfo getAnswerModel() {
        return answerModel;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public int getModelId() {
        return modelId;
    }

    /**
     * Delegates to questionModel and returns null when no prompt object was parsed.
     */
    public String getQuestion() {
        if (questionModel != null) {
            return questionModel.getContent();
        }
        return null;
    }

    public String getQuestionId() {
        return questionId;
    }

    public SearchAIPromptInfo getQuestionModel() {
        return questionModel;
    }

    /**
     * Returns 0 when questionModel is null, so callers cannot tell a missing prompt from a prompt
     * whose type is 0.
     */
    public int getQuestionType() {
        if (questionModel != null) {
            return questionModel.getQuestionType();
        }
        return 0;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAnswerModel(SearchAIAnswerInfo answerModel) {
        this.answerModel = answerModel;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionModel(SearchAIPromptInfo questionModel) {
        this.questionModel = questionModel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
