package com.sohu.sohuvideo.sdk.android.cronet;

/**
 * The answer to one request: its status and the body text (null when none was read).
 */
public class CronetResponse {

    private final ResponseInfo responseInfo;
    private final String body;

    public CronetResponse(int httpStatusCode, String body) {
        this.responseInfo = new ResponseInfo(httpStatusCode);
        this.body = body;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public String body() {
        return body;
    }

    /**
     * Status line details of the answer.
     */
    public static class ResponseInfo {

        private final int httpStatusCode;

        ResponseInfo(int httpStatusCode) {
            this.httpStatusCode = httpStatusCode;
        }

        public int getHttpStatusCode() {
            return httpStatusCode;
        }
    }
}
