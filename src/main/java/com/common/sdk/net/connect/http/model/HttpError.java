package com.common.sdk.net.connect.http.model;

/**
 * Why a request failed, handed to {@code IResponseListener.onFailure}.
 */
public class HttpError {

    public enum ErrorType {
        /**
         * No answer: connection refused, reset, DNS failure or other IO failure.
         */
        ERROR_NET_FAILED,
        /**
         * Connect or read timed out.
         */
        ERROR_TIMEOUT,
        /**
         * The server answered with a non-2xx status.
         */
        ERROR_SERVICE_EXCEPTION,
        /**
         * The body could not be parsed into the result model.
         */
        ERROR_DATA_PARSE,
        /**
         * The request could not be built or sent (bad URL, missing request).
         */
        ERROR_CLIENT_PARAM_INVALID,
        /**
         * The request was refused because the queue is full.
         */
        ERROR_QUEUE_FULL
    }

    private final ErrorType errorType;
    private final String desc;
    private final Throwable cause;

    public HttpError(ErrorType errorType, String desc) {
        this(errorType, desc, null);
    }

    public HttpError(ErrorType errorType, String desc, Throwable cause) {
        this.errorType = errorType;
        this.desc = desc;
        this.cause = cause;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDesc() {
        return desc;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "HttpError{errorType=" + errorType + ", desc=" + desc + '}';
    }
}
