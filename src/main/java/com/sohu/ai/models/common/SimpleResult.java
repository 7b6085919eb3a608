/*
 * Carries a request outcome plus an optional status code, message and untyped payload, all mutable
 * after construction.
 */
package com.sohu.ai.models.common;

/**
 * 只有基本状态的结果
 */
public class SimpleResult {
    private RequestResult requestResult;

    /**
     * Stays 0, and message and data stay null, unless their setters are called; only the outcome
     * comes from the constructor.
     */
    private int status;

    private String message;

    private Object data;


    public SimpleResult(RequestResult requestResult) {
        this.requestResult = requestResult;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public RequestResult getRequestResult() {
        return requestResult;
    }

    public int getStatus() {
        return status;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestResult(RequestResult requestResult) {
        this.requestResult = requestResult;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
