package com.common.sdk.net.connect.http.model;

import com.common.sdk.net.connect.http.cronet.model.Request;

/**
 * One request and what came back for it, handed to listeners and checkers.
 */
public class OkHttpSession {

    private final Request request;
    /**
     * HTTP status of the answer; 0 while no answer came.
     */
    private int errorCode;
    /**
     * Start of the body, cut to the record length.
     */
    private String responseBody;
    private long startTime;
    private long endTime;

    public OkHttpSession(Request request) {
        this.request = request;
        this.startTime = System.currentTimeMillis();
    }

    public Request getRequest() {
        return request;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "OkHttpSession{url=" + (request != null ? request.url() : null)
                + ", code=" + errorCode
                + ", cost=" + (endTime - startTime) + "ms"
                + ", body=" + responseBody + '}';
    }
}
