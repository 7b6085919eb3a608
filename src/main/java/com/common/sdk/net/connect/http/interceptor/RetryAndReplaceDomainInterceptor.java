/*
 * Interceptor that retries a request once when the first answer is missing or outside 200–399. If
 * the retry also fails, it sends the request once more with its host swapped for a second-level
 * host from domainMap. Each wrapped attempt goes through the private proceed, which records a
 * socket error on a RetryWrapper instead of throwing, so a failed attempt shows up as a null
 * response. Requests already aimed at a host that is a value of domainMap get one attempt only.
 * domainMap is null until setDomainMap is called, and while it is null no host swap happens.
 */
package com.common.sdk.net.connect.http.interceptor;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重试拦截器
 * 如果非2*，3*返回，重试
 * 在二次重试失败的情况下，使用二级域名重试。
 */
public class RetryAndReplaceDomainInterceptor extends ExceptionCatchedInterceptor {

    private static final String TAG = "RetryInterceptor";

    private Context context;
    private int maxRetry = 0;
    private Map<String, String> domainMap;

    public RetryAndReplaceDomainInterceptor(Context context) {
        this.context = context;
    }


    /**
     * 重新构建 request
     */
    public static Request getSecondRequest(Request request, Map<String, String> domainMap) {
        if (request == null || request.url() == null || domainMap == null) return null;
        String host = request.url().host();
        // The request's host is the lookup key. A missing or blank mapping yields null, which
        // tells realIntercept to give up on the swap.
        String secondHost = domainMap.get(host);
        if (StringUtils.isBlank(secondHost)) return null;
        String url = request.url().toString();
        String secondUrl = url.replace(host, secondHost);

        return request.newBuilder()
                .url(secondUrl)
                .build();
    }

    /**
     * 请求是否已在二级域名中
     */
    public static boolean isRequestInSecondDomain(Request request, Map<String, String> domainMap) {
        if (request == null || request.url() == null || domainMap == null) return false;
        Collection<String> secondDomains = domainMap.values();
        // Matches against the map's values, which are the replacement hosts, so a request already
        // rewritten by getSecondRequest is recognised and not retried again.
        return secondDomains.contains(request.url().host());
    }

    /**
     * @param wrapper 网络包装器
     * @return 响应码在 200~399 之间时为 true
     */
    private boolean isResponseSuccess(RetryWrapper wrapper) {
        // A null response means the attempt hit a socket error that proceed caught.
        if (wrapper.response == null) return false;
        int code = wrapper.response.code();
        // Redirect codes count as success here, unlike RetryWrapper.isSuccessful, which uses
        // OkHttp's 200–299 range.
        return code >= 200 && code < 400;
    }

    private RetryWrapper proceed(Chain chain) throws IOException {
        Request request = chain.request();
        // A fresh wrapper per call keeps a previous attempt's response or error from carrying into
        // the next one.
        RetryWrapper wrapper = new RetryWrapper(request, maxRetry);
        proceed(chain, request, wrapper);
        return wrapper;
    }


    @Override
    protected Response realIntercept(Chain chain) throws IOException {
        Request request = chain.request();
        RetryWrapper wrapper = proceed(chain);
        if (isRequestInSecondDomain(request, domainMap)) {
            // A socket error of that single attempt is thrown here.
            return wrapper.response();
        }

        if (!isResponseSuccess(wrapper)) {
            // The failed response is closed before proceeding again so its connection is released;
            // only responses that have a body are closed.
            if (wrapper.response != null && wrapper.response.body() != null) wrapper.response.close();
            wrapper = proceed(chain);
            // check请求是否成功
            if (isResponseSuccess(wrapper))
                return wrapper.response;
            // 重试两次之后，换成二级域名请求
            request = getSecondRequest(request, domainMap);
            if (request == null) return wrapper.response();//无法构建新的request就直接返回
            if (wrapper.response != null && wrapper.response.body() != null) wrapper.response.close();
            // The fallback calls chain.proceed directly, so a socket error on the second-level
            // host is thrown to the caller rather than recorded.
            wrapper.response = chain.proceed(request);
        }
        return wrapper.response;
    }

    public void setDomainMap(Map<String, String> domainMap) {
        this.domainMap = domainMap;
    }


    // 把当前的 request 和 maxRetry 包装起来
    static class RetryWrapper {
        volatile int retryNum = 0;
        Request request;
        Response response;
        IOException error;
        private int maxRetry;

        public RetryWrapper(Request request, int maxRetry) {
            this.request = request;
            this.maxRetry = maxRetry;
        }

        public boolean isNeedReTry() {
            return !isSuccessful() && retryNum < maxRetry;
        }

        public boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }

        Request request() {
            return request;
        }

        /**
         * Throws the socket error that left no response, as OkHttp needs a response or an
         * IOException from an interceptor.
         */
        Response response() throws IOException {
            if (response == null && error != null) throw error;
            return response;
        }

        public void setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        public void setResponse(Response response) {
            this.response = response;
        }

        public void setRetryNum(int retryNum) {
            this.retryNum = retryNum;
        }
    }

    /**
     * Socket errors are logged and kept on the wrapper, leaving the response null so the caller
     * treats the attempt as failed.
     */
    private void proceed(Chain chain, final Request request, RetryWrapper wrapper) throws IOException {
        try {
            // 请求获取到数据
            wrapper.setResponse(chain.proceed(request));
        } catch (SocketException | SocketTimeoutException error) {
            LogUtils.e(TAG, error);
            wrapper.error = error;
        } catch (IllegalArgumentException error) {
            LogUtils.e(TAG, error);
            try {
                String msg = error.getMessage();
                // For an unexpected-url error, cached files under the external DATACACHE directory
                // whose names contain OkHttp's cache key for this URL are deleted, and the method
                // returns with neither response nor error set. Any other message, a null context,
                // or a failure while deleting rethrows the original exception.
                if (StringUtils.isNotBlank(msg) && msg.contains("unexpected url")) {
                    if (context != null && request != null) {
                        File extFile = context.getExternalFilesDir(null);
                        File cacheFile = new File(extFile, "DATACACHE");
                        File[] temp = cacheFile.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename != null && filename.contains(Cache.key(request.url()));
                            }
                        });
                        if (temp != null && temp.length > 0) {
                            for (int i = 0; i < temp.length; i++) {
                                FileUtils.delete(temp[i].getPath());
                            }
                        }
                        return;
                    }
                }
            } catch (Exception | Error e) {
                LogUtils.e(TAG, e);
            }
            throw error;
        }
    }
}
