/*
 * Retry policy for downloads; the no-argument constructor passes initial timeout 25000 ms,
 * multiplier 0, 2 retries and 1F to DefaultRetryPolicy.
 */
package com.common.sdk.net.download.task;

import com.common.sdk.net.connect.http.DefaultRetryPolicy;

/**
 * 下载重试策略
 */
public class DownloadRetryPolicy extends DefaultRetryPolicy {

    public DownloadRetryPolicy() {
        this(25000, 0, 2, 1F);
    }

    public DownloadRetryPolicy(int initialTimeoutMs, int backoffMultiplier, int maxNumRetries, float retryTimes) {
        super(initialTimeoutMs, backoffMultiplier, maxNumRetries, retryTimes);
    }

}
