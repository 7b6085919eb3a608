/*
 * Builds GET and POST Request objects with merged query or form parameters, sanitized headers,
 * timeouts and a retry limit. It also offers small helpers that set or add headers, query
 * parameters and a tag on an existing request. Every builder overload ends in one of the two full
 * buildGetRequest/buildPostRequest methods, which first add a Traceparent header and then merge
 * base parameters from the static fetcher with the caller's parameters. The fetcher and the Random
 * used for trace IDs are static and shared by all callers, so setBaseParamsFetcher must run before
 * a request is built for its parameters to be included.
 */
package com.common.sdk.net.connect.http.util;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.FormBody;
import com.common.sdk.net.connect.http.cronet.model.Headers;
import com.common.sdk.net.connect.http.cronet.model.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SohuRequestBuilder {
    private static final String TAG = "SohuRequestBuilder";

    public static final String KEY_TRACE_PARENT = "Traceparent";
    /**
     * The format is the version as 2 hex digits, a 128-bit trace id as two 16-digit halves, a
     * 16-digit parent id and 2-digit flags, joined by hyphens.
     */
    private static final String FORMAT_TRACE_PARENT = "%02x-%016x%016x-%016x-%02x";

    /**
     * This stays null until setBaseParamsFetcher is called, and while it is null no base
     * parameters are merged, even when isAddBaseParam is true.
     */
    private static IBaseParamsFetcher baseParamsFetcher;

    /**
     * Build GET请求带基础参数尽量使用okhttp原生API
     *
     * @param url
     * @param params
     * @return
     */
    public static Request buildGetRequest(String url, Map<String, Object> params) {
        return buildGetRequest(url, params, null);
    }

    /**
     * Build GET请求带基础参数尽量使用okhttp原生API
     *
     * @param url
     * @param params
     * @return
     */
    public static Request buildGetRequest(String url, Map<String, Object> params, Map<String, Object> headers) {
        return buildGetRequest(url, params, headers, true);
    }

    /**
     * Build GET请求不带基础参数尽量使用okhttp原生API
     *
     * @param url
     * @param params
     * @param headers
     * @return
     */
    public static Request buildGetRequestNoBaseParams(String url,
                                                      Map<String, Object> params, Map<String, Object> headers) {
        return buildGetRequest(url, params, headers, false);
    }

    /**
     * Build Post请求带基础参数尽量使用okhttp原生API
     *
     * @param url
     * @param params
     * @return 构建失败，返回空
     */
    public static Request buildPostRequest(String url, Map<String, Object> params) {
        return buildPostRequest(url, params, null);
    }

    /**
     * Build Post请求带基础参数尽量使用okhttp原生API
     *
     * @param url
     * @param params
     * @param headers
     * @return 构建失败，返回空
     */
    public static Request buildPostRequest(String url, Map<String, Object> params, Map<String, Object> headers) {
        return buildPostRequest(url, params, headers, true);
    }

    /**
     * Build Post请求不带基础参数尽量使用okhttp原生API
     *
     * @param url
     * @param params
     * @param headers
     * @return 构建失败，返回空
     */
    public static Request buildPostRequestNoBaseParams(String url,
                                                       Map<String, Object> params, Map<String, Object> headers) {
        return buildPostRequest(url, params, headers, false);
    }

    /**
     * 设置请求头部参数<br></br>
     *
     * @param request
     * @param key
     * @return
     */
    public static Request setHeaderParam(Request request, String key, Object value) {
        // A null value returns the request unchanged; unlike the query helpers, request itself
        // must not be null here.
        if (null != value) {
            Headers headers = request.headers();
            if (null == headers) {
                // Starts from an empty header set when the request has none, so the builder below
                // always has a base to copy.
                headers = new Headers.Builder().build();
            }
            Headers.Builder builder = headers.newBuilder();
            builder.set(key, value.toString());
            // The result is a new Request built from request.newBuilder(), so callers must use the
            // returned value to see the header.
            request = request.newBuilder().headers(builder.build()).build();
        }
        return request;
    }

    /**
     * 添加请求头部参数<br></br>
     *
     * @param request
     * @param key
     * @param value
     * @return
     */
    public static Request addHeaderParam(Request request, String key, Object value) {
        // Null handling and the new-Request result work the same as in setHeaderParam; only the
        // builder call differs.
        if (null != value) {
            Headers headers = request.headers();
            if (null == headers) {
                headers = new Headers.Builder().build();
            }
            Headers.Builder builder = headers.newBuilder();
            builder.add(key, value.toString());
            request = request.newBuilder().headers(builder.build()).build();
        }
        return request;
    }

    /**
     * 添加请求url参数<br></br>
     *
     * @param request
     * @param key
     * @param value
     * @return
     */
    public static Request addQueryParam(Request request, String key, Object value) {
        // This changes the given request in place and returns the same instance; a null request or
        // null value makes it a no-op.
        if (null != request && null != value) request.addQueryParams(key, value);
        return request;
    }

    /**
     * 设置请求url参数<br></br>
     *
     * @param request
     * @param key
     * @param value
     * @return
     */
    public static Request setQueryParam(Request request, String key, Object value) {
        if (null != request && null != value) request.setQueryparams(key, value);
        return request;
    }

    /**
     * 添加标记<br></br>
     *
     * @param request
     * @param key
     * @return
     */
    public static Request addTag(Request request, Object key) {
        // A null key or null request leaves everything untouched, and the request is returned
        // either way.
        if (null != key && null != request) request.setTag(key);
        return request;
    }

    /**
     * Replaces the shared fetcher for all later builds; passing null turns base parameters off.
     */
    public static void setBaseParamsFetcher(IBaseParamsFetcher fetcher) {
        baseParamsFetcher = fetcher;
    }

    public interface IBaseParamsFetcher {
        Map<String, Object> onFetchBaseParam();
    }

    /**
     * One shared generator supplies both 64-bit halves of every trace id.
     */
    private static Random random = new Random();

    /**
     * 创建 GET请求
     *
     * @param url
     * @param params
     * @param headers
     * @param isAddBaseParam true 添加基础参数， else 不添加基础参数
     * @return
     */
    public static Request buildGetRequest(String url,
                                          Map<String, Object> params, Map<String, Object> headers, boolean isAddBaseParam) {
        // The defaults are the CronetConstant timeouts, at most 2 retries and a record length of
        // 0.
        return buildGetRequest(url, params, headers, isAddBaseParam, CronetConstant.CONNECT_TIME_OUT, CronetConstant.READ_TIME_OUT, 2, 0);
    }

    /**
     * 创建 Post请求
     *
     * @param url
     * @param params         请求参数map表
     * @param headers
     * @param isAddBaseParam
     * @return 构建失败，返回空
     */
    public static Request buildPostRequest(String url,
                                           Map<String, Object> params, Map<String, Object> headers, boolean isAddBaseParam) {
        return buildPostRequest(url, params, headers, isAddBaseParam, CronetConstant.CONNECT_TIME_OUT, CronetConstant.READ_TIME_OUT, 2, 0);
    }

    /**
     * Unlike the POST builder, this does not reject a blank url up front. Any Exception or Error
     * raised while building is logged and turned into a null result.
     */
    public static Request buildGetRequest(String url, Map<String, Object> params, Map<String, Object> headers, boolean isAddBaseParam, int connectTimeOutMsl, int readTimeOutMsl, int maxRetryTime, int recordLength) {
        try {
            if (params == null) {
                params = new HashMap<>();
            }
            if (headers == null) {
                headers = new HashMap<>();
            }
            // When the caller passes a map, that map gains a Traceparent entry; an existing
            // Traceparent is kept as it is.
            addTraceId(headers);// 链路ID
            Headers.Builder headerBuilder = new Headers.Builder();
            if (headers.size() > 0) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    Object value = headers.get(key);
                    if (value != null) {
                        // Removes every run of characters outside U+001F..U+007F except tab, so
                        // "ab中文c" becomes "abc"; null header values are skipped entirely.
                        headerBuilder.add(key, value.toString().replaceAll("[^\\u001f-\\u007f\t]+", ""));
                    }
                }
            }
            Map<String, Object> paramMap = getAllParamMap(params, isAddBaseParam);
            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder
                    .url(url)
                    .get()
                    .headers(headerBuilder.build())
                    .setConnectTimeout(connectTimeOutMsl)
                    .setReadTimeout(readTimeOutMsl)
                    .setMaxRetryTime(maxRetryTime)
                    .setRecordLength(recordLength)
                    .build();

            // Parameters are added to the URL only after the request is built, through the
            // request's own addQueryParams.
            request.addQueryParams(paramMap);
            return request;
        } catch (Exception | Error e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static Request buildPostRequest(String url,
                                           Map<String, Object> params, Map<String, Object> headers, boolean isAddBaseParam, int connectTimeOutMsl, int readTimeOutMsl, int maxRetryTime, int recordLength) {
        try {
            // A blank url returns null before any trace id is generated or any header map is
            // touched.
            if (StringUtils.isBlank(url)) {
                return null;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            if (headers == null) {
                headers = new HashMap<>();
            }
            addTraceId(headers);// 链路ID
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            Headers.Builder headerBuilder = new Headers.Builder();
            // Base parameters go in first and caller parameters second, so a caller key overrides
            // a base key with the same name.
            Map<String, Object> paramMap = getAllParamMap(params, isAddBaseParam);
            if (paramMap != null && paramMap.size() > 0) {
                Set<String> keys = paramMap.keySet();
                for (String key : keys) {
                    Object value = paramMap.get(key);
                    // Entries with null values are left out of the form body.
                    if (value != null) {
                        formBodyBuilder.add(key, value.toString());
                    }
                }
            }
            if (headers != null && headers.size() > 0) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    Object value = headers.get(key);
                    if (value != null) {
                        // Uses the same character filter as the GET builder.
                        headerBuilder.add(key, value.toString().replaceAll("[^\\u001f-\\u007f\t]+", ""));
                    }
                }
            }
            FormBody formBody = formBodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            Request request =
                    requestBuilder
                            .url(url)
                            .headers(headerBuilder.build())
                            .post(formBody)
                            .setConnectTimeout(connectTimeOutMsl)
                            .setReadTimeout(readTimeOutMsl)
                            .setMaxRetryTime(maxRetryTime)
                            .setRecordLength(recordLength)
                            .build();
            return request;
        } catch (Exception | Error e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * Returns a new HashMap on each call, so neither the fetcher's map nor params is modified;
     * with base params off and params empty, the result is empty.
     */
    private static Map<String, Object> getAllParamMap(Map<String, Object> params, boolean isAddBaseParam) {
        //除了内部自带params其他需求拿到平台的params，外部可选择定制提供
        Map<String, Object> paramMap = new HashMap<>();
        //IBaseParamsFetcher不能添加到Headers中，仅添加到请求中
        if (baseParamsFetcher != null && isAddBaseParam) {
            paramMap.putAll(baseParamsFetcher.onFetchBaseParam());
        }

        if (params != null && params.size() > 0) {
            paramMap.putAll(params);
        }
        return paramMap;
    }

    /**
     * 生成链路ID
     */

    private static void addTraceId(Map<String, Object> headerMaps) {
        if (null == headerMaps) {
            LogUtils.d(TAG, "addTraceId: headers is null");
            return;
        }
        // A Traceparent supplied by the caller wins, so a request can carry an existing trace
        // instead of a new one.
        if (headerMaps.containsKey(KEY_TRACE_PARENT)) {
            LogUtils.d(TAG, "addTraceId: containsKey KEY_TRACE_PARENT");
            return;
        }
        String[] traceInfo = getTraceId();
        String traceId = traceInfo[0];
        LogUtils.d(TAG, "addTraceId: put traceId " + traceId);
        // Only the traceparent string is used here; the parent id in index 1 is discarded.
        headerMaps.put(KEY_TRACE_PARENT, traceId);
    }

    public static String[] getTraceId() {
        // Zero means no parent, so the parent id is taken from the high half of the trace id.
        return getTraceId(0);
    }

    /**
     * Traceparent 生成
     * <p>
     * 格式：版本 - TraceID（高64位+低64位） - ParentID - 跟踪标志位
     * <p>
     * parentId 不大于0时使用 TraceID 高64位作为 ParentID
     *
     * @param parentId
     * @return [traceparent, parentId]
     */
    public static String[] getTraceId(long parentId) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "getTraceId() called with: parentId = [" + parentId + "]");
        }

        long versionHigh = 0;//0

        long traceIdHigh = random.nextLong();
        long traceIdLow = random.nextLong();

        long parentIdLow = 0;

        int flags = 0x01;

        // For example, parentId 0 with traceIdHigh 1 and traceIdLow 2 gives
        // "00-00000000000000010000000000000002-0000000000000001-01". A negative random long prints
        // as its 16-digit two's-complement hex.
        if (parentId <= 0) {
            parentIdLow = traceIdHigh;
        } else {
            parentIdLow = parentId;
        }

        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "getTraceId: high = " + traceIdHigh + ", low = " + traceIdLow + ", parentId = " + parentIdLow);
        }

        String traceId = String.format(FORMAT_TRACE_PARENT, versionHigh, traceIdHigh, traceIdLow, parentIdLow, flags);

        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "getTraceId: traceId = " + traceId);
        }

        // Index 0 is the full header value, and index 1 is the parent id in decimal, such as "1"
        // in the example above.
        return new String[]{traceId, String.valueOf(parentIdLow)};
    }
}
