/*
 * Decides whether a failed request session should be retried and how long to wait before the next
 * try. needRetry checks its conditions in a fixed order: first a null session or request, then
 * device connectivity through the stored application context, then the time elapsed since the
 * request's recorded time against REQUEST_TIME_LIMIT_MILLIS, and finally the error type.
 * getRetryInterval makes the delay grow with the retry count.
 */
package com.common.sdk.net.connect.http.util;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;

/**
 * 重试机制封装
 */
public class RetryHandler {
    private static final String TAG = "RetryHandler";
    private Context mApplicationContext;

    /**
     * This field is not final, so assigning it changes the elapsed-time cutoff for every instance;
     * the default is 90 000 ms.
     */
    public static long REQUEST_TIME_LIMIT_MILLIS = 90 * 1000L;
    private static final long REQUEST_INTERVAL = 200l;

    /**
     * 重试次数上限
     */
    @Deprecated
    public static final int RETRY_COUNT_LIMIT = 30;

    public RetryHandler(Context ctx) {
        // Only the application context is kept, not the context that was passed in.
        mApplicationContext = ctx.getApplicationContext();
    }

    /**
     * 需要间隔多久才能重试：200ms × min(当前重试次数/10+1, 10)
     */
    public long getRetryInterval(HttpError error, int retryTime) {
        // Integer division raises the multiplier once every 10 retries: retryTime 0 gives 200 ms,
        // 25 gives 200 × 3 = 600 ms, and from 90 upward the cap of 10 gives 2000 ms. The error
        // argument is not used.
        long result = REQUEST_INTERVAL * Math.min(retryTime / 10 + 1, 10);
        LogUtils.d(TAG, "getRetryInterval: 需要间隔" + result + "ms再重试");
        return result;
    }

    /**
     * @return true -需要重试,false-不需要重试
     */
    public boolean needRetry(OkHttpSession session, HttpError error) {
        if (session == null || session.getRequest() == null) {
            return false;
        }

        Request request = session.getRequest();

        LogUtils.d(TAG, "needRetry: 当前请求耗时 "
                + (System.currentTimeMillis() - request.getRequestTime()) / 1000
                + "s");

        LogUtils.d(TAG, "needRetry: 当前重试次数 "
                + request.getRetryTime());

        //wifi和移动数据开关都关闭，不重试
        if (!NetworkUtils.isNetworkAvailable(mApplicationContext)) {
            LogUtils.d(TAG, "needRetry: wifi和移动数据开关都关闭，不重试");
            return false;
        }

        // The start point is getRequestTime(), the same value used in the elapsed-time log above.
        if (System.currentTimeMillis() - request.getRequestTime() > REQUEST_TIME_LIMIT_MILLIS) {
            LogUtils.d(TAG, "needRetry: 请求耗时超过最大请求耗时，不重试");
            return false;
        }

        // A null error skips the type check and falls through to true, and any error type other
        // than the four listed below is retried.
        if (error != null) {
            //判断错误类型是否需要重试，比如参数错误是不用重试
            switch (error.getErrorType()) {
                case ERROR_DATA_PARSE:
                    LogUtils.d(TAG, "needRetry: 数据解析错误，不重试");
                    return false;
                case ERROR_CLIENT_PARAM_INVALID:
                    LogUtils.d(TAG, "needRetry: 客户端参数错误，不重试");
                    return false;
                case ERROR_SERVICE_EXCEPTION:
                    LogUtils.d(TAG, "needRetry: 服务端异常，不重试");
                    return false;
                case ERROR_QUEUE_FULL:
                    LogUtils.d(TAG, "needRetry: 队列满，不重试");
                    return false;
                default:
                    LogUtils.d(TAG, "needRetry: 是重试错误类型 " + error.getErrorType());
                    break;
            }
        }

        LogUtils.d(TAG, "needRetry: 需要重试");

        return true;
    }
}
