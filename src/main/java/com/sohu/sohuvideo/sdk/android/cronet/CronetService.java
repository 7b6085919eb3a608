/*
 * Sends upload requests built from a LiteUploadRequest and returns either the answer text or a
 * status-and-body pair. slicePrepare and sliceCompleted build a multipart POST with buildPost and
 * pass it to execute, which calls executeLiteUpload; that method rewrites the domain and hands the
 * request to viaCronet or viaOkHttp, depending on whether the engine was built. While a call is in
 * flight, each path keeps a cancel action in running under the request's hashCode text, and
 * cancelLiteUpload looks it up there from another thread. The interrupt flag is checked before a
 * request starts and, on the Cronet path, between body chunks.
 */
package com.sohu.sohuvideo.sdk.android.cronet;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Headers;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.cronet.model.RequestBody;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.PrepareModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.SliceModel;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Runs upload requests synchronously through a Cronet engine; where no Cronet engine can be built
 * (no Cronet provider in the process) the same requests go through OkHttp. Each call blocks until
 * the answer is read, the call timeout passes, or the service is interrupted.
 */
public class CronetService {

    private static final String TAG = "CronetService";
    /**
     * Used whenever callTimeout is 0 or negative, so every call is bounded even when the caller
     * gives no limit.
     */
    private static final int DEFAULT_CALL_TIMEOUT_MS = 60 * 1000;

    private final String name;
    private final ExecutorService executor;
    /**
     * Null exactly when construction fell back to OkHttp; in that case okHttpClient is set, and
     * otherwise okHttpClient stays null.
     */
    private CronetEngine engine;
    private OkHttpClient okHttpClient;
    /**
     * Volatile because Cronet callbacks read it on executor threads while another thread sets it.
     */
    private volatile boolean interrupt;
    /** String.valueOf(request.hashCode()) -> how to stop that running request. */
    private final Map<String, Runnable> running = new java.util.concurrent.ConcurrentHashMap<>();

    public CronetService(Context context, String name) {
        this.name = name;
        // A cached pool gives the Cronet callbacks of concurrent requests their own threads and
        // reclaims idle ones.
        this.executor = Executors.newCachedThreadPool();
        try {
            // The engine gets the application context, so it does not hold on to the passed
            // context.
            engine = new CronetEngine.Builder(context.getApplicationContext()).build();
        } catch (Throwable t) {
            LogUtils.w(TAG, name + ": no cronet engine, requests go through okhttp", t);
            engine = null;
            okHttpClient = new OkHttpClient();
        }
    }

    /** While true, no request is started and running ones are given up. */
    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    /** Stops the running request whose Request hashCode (as text) is given, if any. */
    public void cancelLiteUpload(String hashCode) {
        // Removing instead of reading makes a second cancel for the same key do nothing. Unknown
        // or finished keys also do nothing, because both request paths drop their entry when the
        // call ends.
        Runnable cancel = hashCode == null ? null : running.remove(hashCode);
        if (cancel != null) {
            cancel.run();
        }
    }

    /** The body text of the answer, or null when there is none. */
    public String execute(Request request) {
        CronetResponse response = executeLiteUpload(request, 0, 0, 0);
        return response == null ? null : response.body();
    }

    /**
     * One request with the given timeouts (ms, 0 for the request's own). null when it could not
     * be made.
     */
    public CronetResponse executeLiteUpload(Request request, int connectTimeout, int readTimeout, int callTimeout) {
        // An interrupted service or a cancelled request gives null before any network work, the
        // same result as a failed call.
        if (request == null || interrupt || request.isCanceled()) {
            return null;
        }
        // A callTimeout of 5000 gives 5000 ms, while 0 or -1 gives 60000 ms.
        int timeout = callTimeout > 0 ? callTimeout : DEFAULT_CALL_TIMEOUT_MS;
        // Domain switches apply to uploads as to the other requests.
        com.common.sdk.net.connect.http.OkhttpManager.replaceDomain(request);
        try {
            // connectTimeout and readTimeout are used only on the OkHttp path; Cronet is bounded
            // only by the overall timeout.
            return engine != null ? viaCronet(request, timeout) : viaOkHttp(request, connectTimeout, readTimeout, timeout);
        } catch (Exception e) {
            // Any exception, including an interrupted wait in viaCronet, is logged and becomes
            // null.
            LogUtils.e(TAG, name + ": request failed " + request.url(), e);
            return null;
        }
    }

    /** Asks the prepare url for an upload id; null when the call fails. */
    public SliceModel<PrepareModel> slicePrepare(LiteUploadRequest request, Map<String, Object> params) {
        String json = execute(buildPost(request, request.getPrepareUrl(), params));
        // A null answer and a blank answer both count as failure, so parsing runs only on real
        // text.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            // The anonymous TypeReference subclass keeps the generic type, so fastjson builds the
            // nested PrepareModel and not a plain map.
            return JSON.parseObject(json, new TypeReference<SliceModel<PrepareModel>>() {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "slicePrepare parse failed", e);
            return null;
        }
    }

    /** Tells the completed url that all parts are uploaded; the answer text, or null. */
    public String sliceCompleted(LiteUploadRequest request, Map<String, Object> params) {
        return execute(buildPost(request, request.getCompletedUrl(), params));
    }

    private static Request buildPost(LiteUploadRequest request, String url, Map<String, Object> params) {
        MultipartBody.Builder body = new MultipartBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with a null key or null value are left out; every other value is sent as
                // its String.valueOf text, so Integer 3 becomes "3".
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(url).headers(Headers.of(request.getHeaderParams()))
                .queryParams(request.getPostParams()).post(body.build()).build();
    }

    private CronetResponse viaOkHttp(Request request, int connectTimeout, int readTimeout, int callTimeout) throws Exception {
        RequestBody body = request.body();
        okhttp3.Request okRequest = request.buildOkHttpRequest(body == null ? null : body.toOkHttpRequestBody());
        // buildOkHttpRequest keeps the bare url; the query params (and sign) go in as on Cronet.
        request.replaceUrl(request.baseUrl());
        // newBuilder keeps the method, headers and body of okRequest and swaps only the url.
        okRequest = okRequest.newBuilder().url(request.url()).build();
        // A builder derived from the shared client reuses its connection pool. The call timeout is
        // always set, but connect and read timeouts only when positive, so 0 keeps the client's
        // defaults.
        OkHttpClient.Builder builder = okHttpClient.newBuilder().callTimeout(callTimeout, TimeUnit.MILLISECONDS);
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }
        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }
        okhttp3.Call call = builder.build().newCall(okRequest);
        String key = String.valueOf(request.hashCode());
        // The entry is registered before the blocking execute, so another thread can abort the
        // call; the finally block drops it even when execute throws.
        running.put(key, call::cancel);
        okhttp3.Response response;
        try {
            response = call.execute();
        } finally {
            running.remove(key);
        }
        try {
            okhttp3.ResponseBody responseBody = response.body();
            // A non-2xx answer keeps its code but gets a null body; close in the finally block
            // releases the connection in every case.
            String text = response.isSuccessful() && responseBody != null ? responseBody.string() : null;
            return new CronetResponse(response.code(), text);
        } finally {
            response.close();
        }
    }

    private CronetResponse viaCronet(Request request, int callTimeout) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Single-element arrays let the anonymous callback store results that the waiting thread
        // reads after the latch opens.
        final int[] status = {0};
        final boolean[] failed = {false};
        UrlRequest.Callback callback = new UrlRequest.Callback() {
            @Override
            public void onRedirectReceived(UrlRequest urlRequest, UrlResponseInfo info, String newLocationUrl) {
                // Every redirect is followed, with no limit in this code.
                urlRequest.followRedirect();
            }

            @Override
            public void onResponseStarted(UrlRequest urlRequest, UrlResponseInfo info) {
                status[0] = info.getHttpStatusCode();
                // One 32 KB direct buffer is allocated per response and reused for every chunk.
                urlRequest.read(ByteBuffer.allocateDirect(32 * 1024));
            }

            @Override
            public void onReadCompleted(UrlRequest urlRequest, UrlResponseInfo info, ByteBuffer byteBuffer) {
                // flip exposes the bytes Cronet just wrote, and clear afterwards makes the whole
                // buffer free for the next read.
                byteBuffer.flip();
                byte[] bytes = new byte[byteBuffer.remaining()];
                byteBuffer.get(bytes);
                received.write(bytes, 0, bytes.length);
                byteBuffer.clear();
                // The interrupt flag is checked between chunks; cancelling leads to onCanceled,
                // which marks the call failed.
                if (interrupt) {
                    urlRequest.cancel();
                } else {
                    urlRequest.read(byteBuffer);
                }
            }

            @Override
            public void onSucceeded(UrlRequest urlRequest, UrlResponseInfo info) {
                done.countDown();
            }

            @Override
            public void onFailed(UrlRequest urlRequest, UrlResponseInfo info, CronetException error) {
                LogUtils.e(TAG, name + ": cronet request failed", error);
                failed[0] = true;
                done.countDown();
            }

            @Override
            public void onCanceled(UrlRequest urlRequest, UrlResponseInfo info) {
                failed[0] = true;
                done.countDown();
            }
        };
        UrlRequest urlRequest = request.buildParams(engine, callback, executor).build();
        String key = String.valueOf(request.hashCode());
        running.put(key, urlRequest::cancel);
        urlRequest.start();
        try {
            // On timeout the request is cancelled and null is returned without waiting for
            // onCanceled.
            if (!done.await(callTimeout, TimeUnit.MILLISECONDS)) {
                urlRequest.cancel();
                return null;
            }
        } finally {
            running.remove(key);
        }
        // The body is always decoded as UTF-8. A status of 404 gives code 404 with a null body; a
        // failure after a 200 status gives code 200 with a null body; a failure before any
        // response leaves status 0 and gives null.
        String text = failed[0] || status[0] >= 400 ? null : new String(received.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        return failed[0] && status[0] == 0 ? null : new CronetResponse(status[0], text);
    }
}
