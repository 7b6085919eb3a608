/*
 * Turns image pipeline request events into NETIMAGE log lines: start, success and cancellation at
 * debug level, failure at error level with its throwable. Each line carries the request id, so the
 * lines of one request can be matched up in the log.
 */
package com.common.sdk.net.connect.fresco;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Logs start, success and failure of image requests.
 */
public class CustomRequestLoggingListener extends BaseRequestListener {

    private static final String TAG = "NETIMAGE";

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        // A null request logs "null" in place of the source uri rather than throwing.
        LogUtils.d(TAG, "request start " + requestId + " " + (request != null ? request.getSourceUri() : null));
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        LogUtils.d(TAG, "request success " + requestId + " " + (request != null ? request.getSourceUri() : null));
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        LogUtils.e(TAG, "request failure " + requestId + " " + (request != null ? request.getSourceUri() : null), throwable);
    }

    @Override
    public void onRequestCancellation(String requestId) {
        // Cancellation gets only the id, so its line has no uri.
        LogUtils.d(TAG, "request cancelled " + requestId);
    }
}
