/*
 * Models one HTTP request that can be turned into either a Cronet UrlRequest.Builder (buildParams)
 * or an okhttp3.Request (buildOkHttpRequest). The nested Builder collects the URL, method,
 * headers, query parameters, body, cache policy, timeouts and retry settings, and the constructor
 * copies them in; newBuilder goes the other way. When needSign is set, each conversion first runs
 * addSignToRequest. That method merges query, URL and form parameters with a timestamp and the
 * last path segment, sorts them into one string ending with the app key, hashes it, and writes the
 * result into headers. The static IBaseParamsFetcher supplies plat, sver and the key, and receives
 * error callbacks. Headers are rebuilt on every change, while the query map is changed in place.
 */
package com.common.sdk.net.connect.http.cronet.model;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.encrypt.HashEncrypt;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.CacheControlUtil;
import com.common.sdk.net.connect.http.util.CronetConstant;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.chromium.net.CronetEngine;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;

/**
 * Cronet请求，接口与okhttp的Request兼容。
 */
public final class Request {

    private static final String TAG = "CronetRequest";

    //真正请求的URL,进行了拼装处理
    private String realUrl;

    /**
     * Base URL as given to the Builder, without the entries of queryparams; realUrl is this plus
     * those entries.
     */
    private String url;
    private String method;

    private Headers headers;
    /**
     * The same map object the Builder held, and newBuilder hands it back, so put or clear through
     * either side is seen by both.
     */
    private Map<String, Object> queryparams;

    private RequestBody body;

    /**
     * Kept with strBeforeSign after signing so reportServerSignError can pass both on; null until
     * a signing pass reaches the hash.
     */
    private String sign;
    private long requestTime;
    private Object tag = null;
    private boolean canceled;
    private boolean needSign = true;
    private CacheControl cacheControl;
    /**
     * Lazily filled by host() and cleared by replaceUrl.
     */
    private String host;
    // 标记该请求是否为同步请求，默认为异步请求。
    // 此字段由调用方手动设置
    private boolean isSyncRequest = false;

    /**
     * Raw builder values, 0 when never set; the getters raise them to the CronetConstant minimums.
     */
    private final int connectTimeout;
    private final int readTimeout;

    /*
    该请求存储body的最大长度，默认为0.
     */
    private final int recordLength;

    //最大重试次数，最少为2次
    private int maxRetryTime;
    //重试间隔
    private int retryInterval;
    /**
     * Attempt counter starting at 0, raised only by addRetryTime.
     */
    private int retryTime;

    /**
     * Static and shared by every Request; it must be set before any request is signed or reports a
     * sign error, since both paths call into it.
     */
    public static void setBaseParamsFetcher(IBaseParamsFetcher fetcher) {
        baseParamsFetcher = fetcher;
    }

    private static IBaseParamsFetcher baseParamsFetcher;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.queryparams = builder.queryParams;
        this.body = builder.body;
        this.tag = builder.tag;
        this.cacheControl = builder.cacheControl;
        this.needSign = builder.needSign;
        // A null tag falls back to the request itself, so tag() never returns null unless
        // setTag(null) is called later.
        if (tag == null) {
            tag = this;
        }
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        recordLength = builder.recordLength;

        maxRetryTime = builder.maxRetryTime;
        retryInterval = builder.retryInterval;
        isSyncRequest = builder.isSyncRequest;
    }

    /**
     * 添加签名值
     */
    private void addSignToRequest() {
        try {
            LogUtils.d(TAG, "addSignToRequest: 开始，url是 " + url);
            // An empty URL skips signing entirely, so no svsign, timestamp, plat or sver headers
            // are set.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            Map<String, Object> signMap = new HashMap<>();
            // For POST, svsver is written into the shared queryparams map itself. It therefore
            // enters the signature and, through generalUrl, the final URL; repeat passes overwrite
            // the same key.
            if (isPostMethod()) {
                addQueryParams("svsver", baseParamsFetcher.getSver());
                LogUtils.d(TAG, "addSignToRequest: post请求，svsver is " + baseParamsFetcher.getSver());
            }

            //合并一些请求的query参数部分数据
            if (queryparams != null && queryparams.size() > 0) {
                signMap.putAll(queryparams);
            }
            //合并url地址里面的一部分query参数部分数据
            signMap.putAll(getQueryParamsFromUrl(url));

            //add form body
            if (isPostMethod()) {
                Map<String, Object> params = getParamsFromFormBody();
                signMap.putAll(params);
            }

            //add timestamp/path
            long timestamp = System.currentTimeMillis();
            // Put after all merges, so a parameter named timestamp is replaced by the current
            // time.
            signMap.put("timestamp", timestamp);
            LogUtils.d(TAG, "addSignToRequest: timestamp is " + timestamp);
            int idx = url.indexOf("?");
            if (idx == -1) {
                idx = url.length();
            }
            String path = url.substring(0, idx);
            path = path.substring(path.lastIndexOf("/") + 1);
            signMap.put("path", path);
            LogUtils.d(TAG, "addSignToRequest: path is " + path);

            //计算签名
            strBeforeSign = getSortParamsStr(signMap, baseParamsFetcher.getRequestKey());
            LogUtils.d("CronetRequestAppOKHttp-" + url, "addSignToRequest: string before sign is ready");

            sign = HashEncrypt.hash(strBeforeSign);
            LogUtils.d(TAG, "addSignToRequest: sign is " + sign);

            // 添加到header头中
            setHeader("svsign", sign);
            setHeader("timestamp", String.valueOf(timestamp));
            setHeader("plat", baseParamsFetcher.getPlat());
            setHeader("sver", baseParamsFetcher.getSver());
        } catch (Exception e) {
            // Any failure, including one thrown by the fetcher, only reaches onAddSignError. The
            // request still proceeds, possibly without some or all sign headers.
            baseParamsFetcher.onAddSignError(e);
        }
    }

    /**
     * Flattens the header multimap and adds each value separately, so repeated header names
     * survive; null values are skipped.
     */
    private void appendHeaders(UrlRequest.Builder builder) {
        ///初始化 头部
        if (headers != null && headers.size() > 0) {

            Map<String, List<String>> multimap = headers.toMultimap();
            for (String key : multimap.keySet()) {
                List<String> values = multimap.get(key);
                for (int i = 0; values != null && i < values.size(); i++) {
                    if (values.get(i) != null) {
                        builder.addHeader(key, values.get(i).toString());
                    }
                }
            }
        }
    }

    /**
     * Content-Type is taken from the body, which must have a content type. The upload provider
     * runs on the same executor as the request callback.
     */
    private void appendPostBody(UrlRequest.Builder builder, Executor executor) {
        if (body != null) {
            builder.addHeader("Content-Type", body.contentType().toString());
            UploadDataProvider uploadDataProvider = body.convertUploadProvider();
            builder.setUploadDataProvider(uploadDataProvider, executor);
        }
    }

    private String generalUrl() {
        //手动将url 参数拼接进行
        Objects.requireNonNull(url, "General url shouldn't be null.");

        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();

        if (queryparams != null && queryparams.size() > 0) {
            for (String key : queryparams.keySet()) {
                Object value = queryparams.get(key);
                if (value != null) {
                    urlBuilder.appendQueryParameter(key, value.toString());
                }
            }
        }

        return urlBuilder.build().toString();

    }

    /**
     * 获取form body中的请求参数
     */
    private Map<String, Object> getParamsFromFormBody() {
        // Only FormBody is read; any other body gives an empty map. If reading fails partway,
        // pairs read so far are kept, and a repeated field name keeps its last value.
        Map<String, Object> result = new HashMap<>();
        if (body instanceof FormBody) {
            try {
                FormBody formBody = (FormBody) body;
                int count = formBody.size();
                for (int i = 0; i < count; i++) {
                    result.put(formBody.name(i), formBody.value(i));
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "getParamsFromFormBody: ", e);
            }
        }
        return result;
    }

    /**
     * 从url中获取query参数
     */
    private Map<String, Object> getQueryParamsFromUrl(String partUrl) {
        // Example: "h/p?a=1&b=x%20y&c&d=" gives {a: "1", b: "x y"}. "c" and "d=" split into one
        // element and are dropped, and "k=v=w" keeps only "v". A trailing "?" yields an empty map.
        Map<String, Object> result = new HashMap<>();
        if (StringUtils.isEmpty(partUrl)) {
            return result;
        }

        int idx = partUrl.indexOf("?");

        if (idx != -1) {
            if (idx < partUrl.length() - 1) {
                partUrl = partUrl.substring(idx + 1);

                String[] params = partUrl.split("&");
                if (params.length > 0) {

                    for (String param : params) {
                        if (StringUtils.isEmpty(param)) {
                            continue;
                        }

                        String[] re = param.split("=");
                        if (re.length > 1) {
                            // 对 value 进行解码

                            try {
                                // If decoding fails, for example on a bad percent sequence, the
                                // raw value is stored instead.
                                result.put(re[0], URLDecoder.decode(re[1], "UTF-8"));
                            } catch (Exception e) {
                                result.put(re[0], re[1]);
                            }
                        }
                    }
                }

            }
        }

        return result;
    }

    /**
     * 获取对map进行排序后得到的字符串，用于计算签名。
     * 例: 输入：{"cid": "2.0.0","addr": "上海"},输出：addr=上海&cid=2.0.0&app_key=...
     */
    private String getSortParamsStr(Map<String, Object> params, String app_key) {

        // Keys sort in natural String order, which is case-sensitive, so "Z" comes before "a".
        List<String> paramKey = new ArrayList<>(params.keySet());
        Collections.sort(paramKey);  // 将参数名进行排序

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : paramKey) {
            try {
                Object value = params.get(key);
                // Null or empty values drop the whole pair. So {"b": "2", "a": "1", "c": ""} with
                // key K gives "a=1&b=2&app_key=K".
                if (value != null && !StringUtils.isEmpty(value.toString())) {
                    stringBuilder.append(key).append("=").append(value).append("&");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        stringBuilder.append("app_key=").append(app_key);
        return stringBuilder.toString();
    }

    private boolean isPostMethod() {
        // Case-insensitive, so "post" also counts as POST for signing.
        return "POST".equalsIgnoreCase(method());
    }

    private String strBeforeSign;

    /**
     * Keeps existing values for the name, unlike setHeader; the headers object is rebuilt and
     * reassigned.
     */
    public void addHeader(String name, String value) {
        headers = headers.newBuilder().add(name, value).build();
    }

    /**
     * 添加头部
     */
    public void addHeaders(Map<String, String> heads) {
        // Rebuilds the headers once per entry; a null or empty map changes nothing.
        if (heads != null && heads.size() > 0) {
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                headers = headers.newBuilder().add(entry.getKey(), entry.getValue()).build();
            }
        }
    }

    /**
     * Writes into the shared map. A null value is stored but ignored by both generalUrl and
     * signing.
     */
    public void addQueryParams(String key, Object value) {
        queryparams.put(key, value);
    }

    public void addRetryTime() {
        retryTime++;
    }


    /**
     * The URL without queryparams appended; url() returns the full form.
     */
    public String baseUrl() {
        return url;
    }

    /**
     * Bypasses the Builder's method checks, so the method and body may no longer match.
     */
    public void body(RequestBody body) {
        this.body = body;
    }

    /**
     * 转成okHttp的request接口
     */
    public okhttp3.Request buildOkHttpRequest(okhttp3.RequestBody okRequestBody) {
        // Uses url as is, so queryparams are not appended here even though signing includes them.
        // The caller's OkHttp body makes the request a POST; without one, OkHttp's default method
        // applies.
        LogUtils.d(TAG, "buildOkHttpRequest: 开始");

        if (needSign) {
            addSignToRequest();
        }

        LogUtils.d(TAG, "buildOkHttpRequest: url = " + url);

        okhttp3.Request.Builder okUrlRequestBuilder = new okhttp3.Request.Builder()
                .url(url);

        if (okRequestBody != null) {
            okUrlRequestBuilder.post(okRequestBody);
        }

        // Runs after signing, so the svsign, timestamp, plat and sver headers are included.
        if (headers != null && headers.size() > 0) {

            Map<String, List<String>> multimap = headers.toMultimap();
            for (String key : multimap.keySet()) {
                List<String> values = multimap.get(key);
                for (int i = 0; values != null && i < values.size(); i++) {
                    if (values.get(i) != null) {
                        okUrlRequestBuilder.addHeader(key, values.get(i));
                    }
                }
            }

        }

        return okUrlRequestBuilder.build();
    }

    /**
     * Order matters here. Cache headers are added first. Signing may then put svsver into
     * queryparams, so realUrl is computed only after it. Headers are appended last so the sign
     * headers reach Cronet. Each call runs addHeaders again, which adds the cache headers rather
     * than setting them.
     */
    public UrlRequest.Builder buildParams(CronetEngine cronetEngine,
                                          UrlRequest.Callback callback,
                                          Executor executor) {
        LogUtils.d(TAG, "buildParams: 开始");

        Objects.requireNonNull(cronetEngine, "CronetEngine shouldn't be null.");
        CacheControlUtil cacheControlUtil = null;

        if (cacheControl != null) {
            cacheControlUtil = new CacheControlUtil(cacheControl);
            Map<String, String> headersMap = cacheControlUtil.getRequestHeaders();
            addHeaders(headersMap);
        }
        if (needSign) {
            addSignToRequest();
        }
        realUrl = generalUrl();// 本次请求的真正url.
        UrlRequest.Builder builder = cronetEngine.newUrlRequestBuilder(realUrl, callback, executor);
        builder.setHttpMethod(method);

        appendHeaders(builder);

        appendPostBody(builder, executor);


        // 按缓存策略设置cronet缓存
        if (cacheControlUtil != null) {
            // With a policy, the cache is disabled only when the policy asks for it; without any
            // policy, the cache is always disabled.
            if (cacheControlUtil.disableCache()) {
                builder.disableCache();
            }
            // The served Cronet API has no per-request response-header edits (add/delete
            // header), so the cache headers above are the only cache hints sent.
        } else {
            //禁用缓存
            builder.disableCache();

        }

        // The served Cronet API has no request tag object and no per-request timeouts; those
        // are applied only on the OkHttp path (OkhttpManager).
        return builder;
    }

    public int getConnectTimeout() {
        // Never below the constant; the default 0 from the Builder yields
        // CronetConstant.CONNECT_TIME_OUT.
        return connectTimeout < CronetConstant.CONNECT_TIME_OUT ? CronetConstant.CONNECT_TIME_OUT : connectTimeout;
    }

    public int getMaxRetryTime() {
        // Floor of 2: 0 or 1 become 2, while 5 stays 5.
        return maxRetryTime <= 2 ? 2 : maxRetryTime;
    }

    /**
     * Returns the live shared map, not a copy.
     */
    public Map<String, Object> getQueryparams() {
        return queryparams;
    }

    public int getReadTimeout() {
        // Same floor rule as the connect timeout, against CronetConstant.READ_TIME_OUT.
        return readTimeout > CronetConstant.READ_TIME_OUT ? readTimeout : CronetConstant.READ_TIME_OUT;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getRetryTime() {
        return retryTime;
    }

    @Nullable
    public String header(String name) {
        return headers.get(name);
    }

    public Headers headers() {
        return headers;
    }

    public List<String> headers(String name) {
        return headers.values(name);
    }

    /**
     * Parsed from url, not realUrl, and cached. A malformed URL returns null and caches nothing,
     * so the next call parses again.
     */
    public String host() {
        if (StringUtils.isNotBlank(host)) {
            return host;
        }
        //获取host
        try {
            URL urlObj = new URL(this.url);
            host = urlObj.getHost();
        } catch (MalformedURLException e) {
            return null;
        }

        return host;
    }


    public boolean isCanceled() {
        return canceled;
    }

    public boolean isSyncRequest() {
        return isSyncRequest;
    }

    /**
     * Does nothing when either map is null or params is empty; existing keys are overwritten.
     */
    public void addQueryParams(Map<String, Object> params) {
        if (queryparams != null && params != null && params.size() > 0) {
            queryparams.putAll(params);
        }
    }

    @Nullable
    public RequestBody body() {
        return body;
    }

    public String method() {
        return method;
    }

    /**
     * The new Builder shares this request's query map; headers are copied into a fresh builder.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Clearing host and realUrl makes host() and url() derive from the new URL; the next signing
     * pass also uses it.
     */
    public void replaceUrl(String url) {
        host = null;
        realUrl = null;
        this.url = url;
    }

    /**
     * 检测服务端签名，如果检测失败则回调给各个接入方
     */
    public void reportServerSignError() {
        // Passes the last pre-sign string, the sign and the full URL. Before any signing, the
        // first two are null.
        baseParamsFetcher.onServerCheckFail(strBeforeSign, sign, url());
    }

    /**
     * Only affects later calls to buildParams.
     */
    public void setCacheControl(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * Replaces every existing value of the name with this single value.
     */
    public void setHeader(String name, String value) {
        headers = headers.newBuilder().set(name, value).build();
    }

    public void setHeaders(Map<String, String> heads) {
        if (heads != null && heads.size() > 0) {
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                headers = headers.newBuilder().set(entry.getKey(), entry.getValue()).build();
            }
        }
    }

    /**
     * Clears all query params before putting this one; a null key leaves the map untouched.
     */
    public void setQueryparams(String key, Object values) {
        if (key != null) {
            queryparams.clear();
            queryparams.put(key, values);
        }
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSyncRequest(boolean syncRequest) {
        isSyncRequest = syncRequest;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object tag() {
        return tag;
    }

    /**
     * Computed once and cached. Params added later appear only after replaceUrl clears the cache,
     * or after buildParams recomputes realUrl.
     */
    public String url() {
        if (StringUtils.isNotBlank(realUrl)) {
            return realUrl;
        }
        realUrl = generalUrl();

        return realUrl;
    }


    /**
     * Global hooks used by signing. getSver feeds both the svsver query param on POST and the sver
     * header.
     */
    public interface IBaseParamsFetcher {

        /**
         * 返回client类型，将会以 plat 的形式传递到服务端。
         */
        String getPlat();

        /**
         * 返回server版本，将会以 sver 的形式传递到服务端
         */
        String getSver();


        /**
         * 添加签名报错。包括获取request key等出错
         */
        void onAddSignError(Exception e);

        /**
         * 签名校验失败
         */
        void onServerCheckFail(String serverString, String localSign, String url);


        /**
         * 获取request key
         */
        String getRequestKey();
    }

    /**
     * Starts as GET with empty headers, a new query map and needSign true; timeouts, retry
     * settings and recordLength stay 0 unless set.
     */
    public static class Builder {
        @Nullable
        String url;
        String method;
        Headers.Builder headers;
        @Nullable
        RequestBody body;
        CacheControl cacheControl;
        //同步标记，由外部手动设置
        private boolean isSyncRequest;
        //是否需要签名
        boolean needSign = true;
        Object tag = null;
        Map<String, Object> queryParams;
        private int connectTimeout;
        private int readTimeout;
        private int recordLength;
        private int maxRetryTime;
        private int retryInterval;

        public Builder() {
            this.method = "GET";
            this.headers = new Headers.Builder();
            this.queryParams = new HashMap<>();
        }

        /**
         * Adds a header with {@code name} and {@code value}.
         */
        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        /**
         * Adds one param, while queryParam replaces all of them.
         */
        public Builder addQueryParam(String key, String value) {
            queryParams.put(key, value);
            return this;
        }

        public Request build() {
            // Only the URL is checked here, because method and body are validated when method()
            // sets them.
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }

        public Builder delete() {
            // An empty body rather than null, so DELETE still carries a body.
            return delete(RequestBody.EMPTY_REQUEST);
        }

        /**
         * 创建一个delete请求
         */
        public Builder delete(@Nullable RequestBody body) {
            return method("DELETE", body);
        }

        public Builder get() {
            return method("GET", null);
        }

        public Builder head() {
            return method("HEAD", null);
        }

        public Builder header(String name, String value) {
            headers.set(name, value);
            return this;
        }

        /**
         * Replaces all headers collected so far with a builder of the given headers.
         */
        public Builder headers(Headers headers) {
            this.headers = headers.newBuilder();
            return this;
        }

        /**
         * Whether a method may or must carry a body is decided by HttpMethod; a body that breaks
         * its rule throws before anything is stored.
         */
        public Builder method(String method, @Nullable RequestBody body) {
            Objects.requireNonNull(method, "method == null");
            if (method.length() == 0) {
                throw new IllegalArgumentException("method.length() == 0");
            }
            if (body != null && !HttpMethod.permitsRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }
            if (body == null && HttpMethod.requiresRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder needSign(boolean needSign) {
            this.needSign = needSign;
            return this;
        }

        public Builder patch(RequestBody body) {
            return method("PATCH", body);
        }

        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        public Builder put(RequestBody body) {
            return method("PUT", body);
        }

        /**
         * Clears every param first, leaving only this pair.
         */
        public Builder queryParam(String key, String value) {
            queryParams.clear();
            queryParams.put(key, value);
            return this;
        }

        /**
         * Clears, then copies the entries into the existing map; a null map throws from putAll.
         */
        public Builder queryParams(Map<String, ?> params) {
            queryParams.clear();
            queryParams.putAll(params);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }

        public Builder removeQueryParam(String key) {
            queryParams.remove(key);
            return this;
        }

        /**
         * 设置缓存策略。
         */
        public Builder setCache(CacheControl cacheControl) {
            this.cacheControl = cacheControl;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder setMaxRetryTime(int maxTime) {
            maxRetryTime = maxTime;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder setRecordLength(int length) {
            this.recordLength = length;
            return this;
        }

        public Builder setRetryInterval(int interval) {
            retryInterval = interval;
            return this;
        }

        /**
         * 设置标记是否为同步请求
         *
         * @param isSyncRequest：是否为同步请求
         */
        public Builder setSyncRequest(boolean isSyncRequest) {
            this.isSyncRequest = isSyncRequest;
            return this;
        }

        /**
         * Attaches {@code tag} to the request. If the tag is unspecified or null, the request
         * itself is used as the tag.
         */
        public Builder tag(@Nullable Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Sets the URL target of this request.
         */
        public Builder url(String url) {
            Objects.requireNonNull(url, "url == null");
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }
            this.url = url;
            return this;
        }

        /**
         * Sets the URL target of this request.
         */
        public Builder url(URL url) {
            Objects.requireNonNull(url, "url == null");
            return this.url(url.toString());
        }

        /**
         * Carries over the settings but not the derived or runtime state: realUrl, host, sign,
         * retryTime, canceled and requestTime start fresh.
         */
        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.body = request.body;
            this.cacheControl = request.cacheControl;
            this.tag = request.tag;
            this.headers = request.headers.newBuilder();
            this.queryParams = request.queryparams;
            this.needSign = request.needSign;
            // Ensures builder methods can always put into a map.
            if (this.queryParams == null) {
                this.queryParams = new HashMap<>();
            }
            connectTimeout = request.connectTimeout;
            readTimeout = request.readTimeout;
            recordLength = request.recordLength;

            maxRetryTime = request.maxRetryTime;
            retryInterval = request.retryInterval;
            isSyncRequest = request.isSyncRequest;
        }
    }

}
