package com.common.sdk.net.connect.http;

import com.common.sdk.net.connect.http.error.VolleyError;

/**
 * Timeout and retry rules of one request.
 */
public interface RetryPolicy {

    /**
     * Timeout of the next attempt, in milliseconds.
     */
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /**
     * Prepares the next attempt; throws the error when no attempt is left.
     */
    void retry(VolleyError error) throws VolleyError;
}
