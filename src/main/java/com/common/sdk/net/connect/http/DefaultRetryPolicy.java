package com.common.sdk.net.connect.http;

import com.common.sdk.net.connect.http.error.VolleyError;

/**
 * Retry rules: each new attempt grows the timeout by the backoff multiplier, up to a number of
 * retries.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;
    /**
     * Weight of each retry in the count; 1 counts every retry once.
     */
    private final float retryTimes;
    private float retried;

    public DefaultRetryPolicy(int initialTimeoutMs, int backoffMultiplier, int maxNumRetries, float retryTimes) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.backoffMultiplier = backoffMultiplier;
        this.maxNumRetries = maxNumRetries;
        this.retryTimes = retryTimes;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        currentRetryCount++;
        retried += retryTimes;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        if (retried > maxNumRetries) {
            throw error;
        }
    }
}
