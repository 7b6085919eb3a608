/*
 * Immutable record of one finished HTTP call, built field by field through the nested Builder and
 * read through public final fields. Phase timings come in start/end pairs. The record also carries
 * sizes, status, the response body bytes and any error, and estimatedSize weighs it for the
 * monitor's memory limit.
 */
package com.sohu.cronet.monitor.model;

/**
 * Timings and outcome of one finished HTTP call, as the monitor records it. Times are epoch
 * milliseconds, 0 when the phase did not happen.
 */
public class RequestInfo {

    public final String url;
    public final String method;
    /**
     * AppConfig takes the earliest nonzero callStart among its records as a log's start time.
     */
    public final long callStart;
    /**
     * reportRequestFinished fills this with the time it is given, and AppConfig writes it as the
     * item's end time.
     */
    public final long callEnd;
    public final long dnsStart;
    public final long dnsEnd;
    public final long connectStart;
    public final long connectEnd;
    public final long secureConnectStart;
    public final long secureConnectEnd;
    public final long requestHeadersStart;
    public final long requestBodyEnd;
    /**
     * Bytes of request body sent; 0 when the builder was given none.
     */
    public final long requestBodyLength;
    public final long responseHeadersStart;
    public final long responseBodyStart;
    public final long responseBodyEnd;
    /**
     * AppConfig reports this as the item's size.
     */
    public final long receivedByteCount;
    /**
     * Written by AppConfig as the item's ip, with "" in place of null.
     */
    public final String hostAddress;
    public final String protocol;
    /**
     * 0 when the builder was given no status, as happens in reportRequestFinished.
     */
    public final int statusCode;
    public final String serverCode;
    /**
     * A value starting with image/ makes AppConfig skip the record unless checkImage is on.
     */
    public final String contentType;
    public final boolean cached;
    public final boolean gzip;
    /**
     * This is the builder's array itself, not a copy: changing the array afterwards changes this
     * record and its estimatedSize.
     */
    public final byte[] responseBody;
    /**
     * 0 unless set; reportRequestFinished sets it only when the cause is an APIExceprion.
     */
    public final int errorCode;
    public final String errorMessage;
    public final boolean finished;

    /**
     * Private, so each instance comes from Builder.build; every field is copied once here and
     * never reassigned.
     */
    private RequestInfo(Builder b) {
        url = b.url;
        method = b.method;
        callStart = b.callStart;
        callEnd = b.callEnd;
        dnsStart = b.dnsStart;
        dnsEnd = b.dnsEnd;
        connectStart = b.connectStart;
        connectEnd = b.connectEnd;
        secureConnectStart = b.secureConnectStart;
        secureConnectEnd = b.secureConnectEnd;
        requestHeadersStart = b.requestHeadersStart;
        requestBodyEnd = b.requestBodyEnd;
        requestBodyLength = b.requestBodyLength;
        responseHeadersStart = b.responseHeadersStart;
        responseBodyStart = b.responseBodyStart;
        responseBodyEnd = b.responseBodyEnd;
        receivedByteCount = b.receivedByteCount;
        hostAddress = b.hostAddress;
        protocol = b.protocol;
        statusCode = b.statusCode;
        serverCode = b.serverCode;
        contentType = b.contentType;
        cached = b.cached;
        gzip = b.gzip;
        responseBody = b.responseBody;
        errorCode = b.errorCode;
        errorMessage = b.errorMessage;
        finished = b.finished;
    }

    /**
     * Approximate memory held by this record, for the cache limit.
     */
    public int estimatedSize() {
        // A constant 256 is added to every record, strings count two bytes per char, and the body
        // counts its byte length. Example: a 20-char url, a 1000-byte body and no error message
        // give 256 + 40 + 1000 = 1296.
        return 256 + (url != null ? url.length() * 2 : 0) + (responseBody != null ? responseBody.length : 0)
                + (errorMessage != null ? errorMessage.length() * 2 : 0);
    }

    /**
     * Every field starts at 0, null or false, so a value never set reads as that default in the
     * record.
     */
    public static class Builder {
        private String url;
        private String method;
        private long callStart;
        private long callEnd;
        private long dnsStart;
        private long dnsEnd;
        private long connectStart;
        private long connectEnd;
        private long secureConnectStart;
        private long secureConnectEnd;
        private long requestHeadersStart;
        private long requestBodyEnd;
        private long requestBodyLength;
        private long responseHeadersStart;
        private long responseBodyStart;
        private long responseBodyEnd;
        private long receivedByteCount;
        private String hostAddress;
        private String protocol;
        private int statusCode;
        private String serverCode;
        private String contentType;
        private boolean cached;
        private boolean gzip;
        private byte[] responseBody;
        private int errorCode;
        private String errorMessage;
        private boolean finished;

        /**
         * Setters store values as given, with no checks on order or sign, and return this for
         * chaining.
         */
        public Builder setUrl(String url) { this.url = url; return this; }
        public Builder setMethod(String method) { this.method = method; return this; }
        public Builder setCallStart(long time) { this.callStart = time; return this; }
        public Builder setCallEnd(long time) { this.callEnd = time; return this; }
        public Builder setDnsStart(long time) { this.dnsStart = time; return this; }
        public Builder setDnsEnd(long time) { this.dnsEnd = time; return this; }
        public Builder setConnectStart(long time) { this.connectStart = time; return this; }
        public Builder setConnectEnd(long time) { this.connectEnd = time; return this; }
        public Builder setSecureConnectStart(long time) { this.secureConnectStart = time; return this; }
        public Builder setSecureConnectEnd(long time) { this.secureConnectEnd = time; return this; }
        public Builder setRequestHeadersStart(long time) { this.requestHeadersStart = time; return this; }
        public Builder setRequestBodyEnd(long time) { this.requestBodyEnd = time; return this; }
        public Builder setRequestBodyLength(long length) { this.requestBodyLength = length; return this; }
        public Builder setResponseHeadersStart(long time) { this.responseHeadersStart = time; return this; }
        public Builder setResponseBodyStart(long time) { this.responseBodyStart = time; return this; }
        public Builder setResponseBodyEnd(long time) { this.responseBodyEnd = time; return this; }
        public Builder setReceivedByteCount(long count) { this.receivedByteCount = count; return this; }
        public Builder setHostAddress(String hostAddress) { this.hostAddress = hostAddress; return this; }
        public Builder setProtocol(String protocol) { this.protocol = protocol; return this; }
        public Builder setStatusCode(int statusCode) { this.statusCode = statusCode; return this; }
        public Builder setServerCode(String serverCode) { this.serverCode = serverCode; return this; }
        public Builder setContentType(String contentType) { this.contentType = contentType; return this; }
        public Builder setCached(boolean cached) { this.cached = cached; return this; }
        public Builder setGzip(boolean gzip) { this.gzip = gzip; return this; }
        public Builder setResponseBody(byte[] responseBody) { this.responseBody = responseBody; return this; }
        public Builder setErrorCode(int errorCode) { this.errorCode = errorCode; return this; }
        public Builder setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; return this; }
        public Builder setFinished(boolean finished) { this.finished = finished; return this; }

        /**
         * Can be called again: each RequestInfo snapshots the builder's current values but shares
         * the same responseBody array.
         */
        public RequestInfo build() {
            return new RequestInfo(this);
        }
    }
}
