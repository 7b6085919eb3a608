// Stand-in for Cronet's RequestFinishedInfo implementation (org.chromium.net.impl is in the Cronet
// implementation, which is not served; cronet-api only has the abstract RequestFinishedInfo).
// Holds the facts of one finished request as the app builds them for its monitor reports.
package org.chromium.net.impl;

import org.chromium.net.CronetException;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlResponseInfo;

import java.util.Collection;
import java.util.Collections;

public class RequestFinishedInfoImpl extends RequestFinishedInfo {
    private final String method;
    private final String url;
    private final Collection<Object> annotations;
    private final RequestFinishedInfo.Metrics metrics;
    private final int finishedReason;
    private final UrlResponseInfo responseInfo;
    private final Exception exception;
    private final Object requestExtra;
    private final Object responseExtra;

    /** requestExtra and responseExtra: further data a caller attaches, kept as given. */
    public RequestFinishedInfoImpl(String method, String url, Collection<Object> annotations,
            RequestFinishedInfo.Metrics metrics, int finishedReason, UrlResponseInfo responseInfo,
            Exception exception, Object requestExtra, Object responseExtra) {
        this.method = method;
        this.url = url;
        this.annotations = annotations;
        this.metrics = metrics;
        this.finishedReason = finishedReason;
        this.responseInfo = responseInfo;
        this.exception = exception;
        this.requestExtra = requestExtra;
        this.responseExtra = responseExtra;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Collection<Object> getAnnotations() {
        return annotations != null ? annotations : Collections.emptyList();
    }

    @Override
    public RequestFinishedInfo.Metrics getMetrics() {
        return metrics;
    }

    @Override
    public int getFinishedReason() {
        return finishedReason;
    }

    @Override
    public UrlResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** The exception; one that is not a CronetException comes wrapped in one. */
    @Override
    public CronetException getException() {
        if (exception == null || exception instanceof CronetException) {
            return (CronetException) exception;
        }
        return new WrappedException(exception);
    }

    public Object getRequestExtra() {
        return requestExtra;
    }

    public Object getResponseExtra() {
        return responseExtra;
    }

    private static final class WrappedException extends CronetException {
        WrappedException(Exception cause) {
            super(cause.getMessage(), cause);
        }
    }
}
