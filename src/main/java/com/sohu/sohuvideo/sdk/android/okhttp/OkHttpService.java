package com.sohu.sohuvideo.sdk.android.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.PrepareModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.SliceModel;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the picture upload requests over OkHttp: a request with the body its caller builds, and
 * the slice prepare and complete calls. Each returns the response body text, or null when every
 * try failed.
 */
public class OkHttpService {

    private static final String TAG = "OkHttpService";

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /**
     * Builds the body of a request when it is sent (again on each retry).
     */
    public interface OperateCallback {
        RequestBody buildOkHttpRequestBody();
    }

    /**
     * POSTs the body from callback to the request; tried up to the request's retry count, with its
     * retry interval between tries.
     */
    public String execute(Request request, int connectTimeout, OperateCallback callback) {
        int tries = Math.max(1, request.getMaxRetryTime());
        for (int i = 0; i < tries; i++) {
            if (request.isCanceled()) {
                return null;
            }
            RequestBody body = callback == null ? null : callback.buildOkHttpRequestBody();
            String result = call(request.buildOkHttpRequest(body), connectTimeout);
            if (result != null) {
                return result;
            }
            if (i < tries - 1 && request.getRetryInterval() > 0) {
                try {
                    Thread.sleep(request.getRetryInterval());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Asks the prepare url for an upload id; null when the call fails or the answer cannot be
     * parsed.
     */
    public SliceModel<PrepareModel> slicePrepare(LiteUploadRequest request, Map<String, Object> params, int connectTimeout) {
        String json = post(request, request.getPrepareUrl(), params, connectTimeout);
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<SliceModel<PrepareModel>>() {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "slicePrepare parse failed", e);
            return null;
        }
    }

    /**
     * Tells the completed url that all parts are uploaded; the answer text, or null.
     */
    public String sliceCompleted(LiteUploadRequest request, Map<String, Object> params, int connectTimeout) {
        return post(request, request.getCompletedUrl(), params, connectTimeout);
    }

    /** POSTs the request's post params and params (form encoded) with its headers to url. */
    private String post(LiteUploadRequest request, String url, Map<String, Object> params, int connectTimeout) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (request.getPostParams() != null) {
            for (Map.Entry<String, String> entry : request.getPostParams().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).post(form.build());
        if (request.getHeaderParams() != null) {
            for (Map.Entry<String, String> entry : request.getHeaderParams().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        int tries = Math.max(1, request.getRetryTime());
        for (int i = 0; i < tries && !request.isCanceled(); i++) {
            String result = call(builder.build(), connectTimeout);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /** The body text of a successful answer, null otherwise. */
    private static String call(okhttp3.Request okRequest, int connectTimeout) {
        OkHttpClient client = connectTimeout > 0
                ? BASE_CLIENT.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build()
                : BASE_CLIENT;
        Response response = null;
        try {
            response = client.newCall(okRequest).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.e(TAG, "request failed: " + response.code() + " " + okRequest.url());
                return null;
            }
            return body.string();
        } catch (IOException e) {
            LogUtils.e(TAG, "request failed: " + okRequest.url(), e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
