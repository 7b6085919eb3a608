/*
 * Base OkHttp interceptor that runs the subclass's realIntercept and turns any non-IO exception
 * into a SohuIOException after logging it with the request. IOExceptions pass through unchanged,
 * and Errors are not caught here.
 */
package com.common.sdk.net.connect.http.interceptor;

import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.model.SohuIOException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 拦截器异常处理类
 */
public abstract class ExceptionCatchedInterceptor implements Interceptor {


    private static final String TAG = "ExceptionCatchedInterceptor";

    /**
     * 异常处理，剥离真正的拦截处理，并使用SohuIOException 包装其它异常
     *
     * @param chain 拦截器拦截器上下文
     * @return 返回网络IO结果
     * @throws IOException 网络IO异常或被包装的其它异常
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return realIntercept(chain);
        } catch (Exception e) {
            // Rethrown as the same object, so callers can still tell timeouts and other IO errors
            // apart.
            if (e instanceof IOException) {
                // 对于IOException的异常直接抛出
                throw e;
            } else {
                HttpLog.error(chain.request(), "Get Exception In Interceptor : " + e.getMessage(), e);
                throw new SohuIOException(e);
            }
        }
    }

    /**
     * 实际拦截器
     *
     * @param chain 拦截器上下文
     * @return 网络返回信息
     * @throws IOException 网络IO异常
     */
    protected abstract Response realIntercept(Chain chain) throws IOException;
}
