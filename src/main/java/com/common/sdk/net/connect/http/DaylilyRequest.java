package com.common.sdk.net.connect.http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of requests sent through an {@link HttpStack}: a URL, a priority, headers and a retry
 * policy.
 */
public abstract class DaylilyRequest {

    private final String url;
    private final int priority;
    private final Map<String, String> headers = new HashMap<>();

    public DaylilyRequest(String url, int priority) {
        this.url = url;
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL as sent; these requests carry their query in the URL itself.
     */
    public String getUrlWithQueryString() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * True when the body is a file written to disk rather than read into memory.
     */
    public boolean isFileDownload() {
        return false;
    }

    public abstract RetryPolicy getRetryPolicy();

    public int getTimeoutMs() {
        return getRetryPolicy().getCurrentTimeout();
    }
}
