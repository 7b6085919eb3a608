/*
 * Sends requests built on the cronet-model Request over one shared OkHttpClient and reports each
 * outcome once to an IResponseListener on the main thread. enqueue stamps the request with the
 * current generation and calls send. send converts the request through toOkHttpRequest, registers
 * the Call, and passes the result to handleResponse or, on failure, possibly to retry, which posts
 * send again after a delay. cancel raises the generation and cancels every tracked Call and
 * EventSource. isCancelled compares a request's stamp with the current generation, and the deliver
 * methods check it again on the main thread. The static setters configure the client, uid, domain
 * swap and body recording for every instance.
 */
package com.common.sdk.net.connect.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.CacheControl;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.cronet.model.RequestBody;
import com.common.sdk.net.connect.http.cronet.CacheControlUtil;
import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.AppBaseInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.http.util.RetryHandler;
import com.common.sdk.net.connect.http.util.TimeoutRetryUtil;
import com.common.sdk.net.connect.interfaces.IDomainReplacer;
import com.common.sdk.net.connect.interfaces.IResponseChecker;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParser;
import com.sohu.sohuvideo.sdk.android.okhttp.NetworkTraceListener;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * Sends cronet-model {@link Request}s over OkHttp. Each instance keeps the calls it started, so
 * {@link #cancel()} stops only its own requests; the OkHttp client (pool, cache) is shared.
 * Results are parsed on OkHttp's thread and handed to the listener on the main thread.
 */
public class OkhttpManager {

    private static final String TAG = "OkhttpManager";

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of disk cache, kept under the cache directory in
     * "okhttp".
     */
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    /**
     * It is volatile so the double-checked read in getClient sees a fully built client. init sets
     * it to null to force a rebuild.
     */
    private static volatile OkHttpClient sClient;
    /**
     * This stays null until init receives a context. Without it the client has no cache, and retry
     * never schedules anything.
     */
    private static Context sContext;
    /**
     * Fallback record length, used when a request's own length is 0 or less.
     */
    private static volatile int sRecordLength;
    private static volatile AppBaseInfo sBaseInfo;
    private static volatile ISuspiciousInfoListener sSuspiciousInfoListener;
    private static volatile IDomainReplacer sDomainReplacer;

    /**
     * Listener callbacks and delayed retries all run through this main-looper handler.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls started by this manager and not yet finished.
     */
    private final List<Call> mCalls = new ArrayList<>();
    /**
     * Holds streams opened by startAiEventStream. Each is removed when it closes or fails, and
     * cancel stops the rest.
     */
    private final List<EventSource> mEventSources = new ArrayList<>();
    /**
     * Bumped by {@link #cancel()}; a request enqueued under an older value counts as cancelled.
     */
    private volatile int mGeneration;
    /**
     * Maps each enqueued request to the generation it was sent under. Weak keys let an entry go
     * once its Request is no longer reachable. Enqueuing the same request again overwrites its
     * stamp with the current generation.
     */
    private final Map<Request, Integer> mRequestGenerations = new WeakHashMap<>();

    /**
     * Told about each request that goes out over plain http.
     */
    public interface ISuspiciousInfoListener {
        void onHttpDetected(String url);
    }

    public OkhttpManager() {
        // Builds the shared client on first use, so a warm-up instance pays its cost early.
        getClient();
    }

    /**
     * Gives the shared client an application context (for the response cache).
     */
    public static synchronized void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null. A null context
        // keeps the previous one, but the client is still rebuilt.
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // Clearing the client makes the next getClient build it with the new context. This runs
        // under the class lock, the same lock getClient's inner block takes.
        sClient = null;
        getClient();
    }

    /**
     * The fast path reads the volatile field without locking. Only when it is null does the method
     * lock, check again, and build once.
     */
    static OkHttpClient getClient() {
        OkHttpClient client = sClient;
        if (client == null) {
            synchronized (OkhttpManager.class) {
                if (sClient == null) {
                    sClient = buildClient();
                }
                client = sClient;
            }
        }
        return client;
    }

    private static OkHttpClient buildClient() {
        // Built with the timeouts TimeoutRetryUtil gives for a request value of 0. clientFor
        // returns this client unchanged when a request's final timeouts equal these.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TimeoutRetryUtil.getFinalConnectTimeout(0), TimeUnit.MILLISECONDS)
                .readTimeout(TimeoutRetryUtil.getFinalReadTimeout(0), TimeUnit.MILLISECONDS)
                .eventListenerFactory(NetworkTraceListener.FACTORY);
        if (sContext != null) {
            builder.cache(new Cache(new File(sContext.getCacheDir(), "okhttp"), CACHE_SIZE));
        }
        return builder.build();
    }

    /**
     * Largest number of body characters kept in a session (0 keeps none unless the request says
     * otherwise).
     */
    public static void setRecordLength(int recordLength) {
        sRecordLength = recordLength;
    }

    public static AppBaseInfo getBaseInfo() {
        return sBaseInfo;
    }

    public static void setBaseInfo(AppBaseInfo baseInfo) {
        sBaseInfo = baseInfo;
    }

    public static void setSuspiciousInfoListener(ISuspiciousInfoListener listener) {
        sSuspiciousInfoListener = listener;
    }

    public static void setDomainReplacer(IDomainReplacer replacer) {
        sDomainReplacer = replacer;
    }

    /** The URL with its domain swapped as the set replacer says (unchanged without one). */
    public static String replaceDomain(String url) {
        // With no replacer, or a blank URL, the input comes back as it is.
        if (sDomainReplacer == null || StringUtils.isBlank(url)) {
            return url;
        }
        // A throwaway Request lets the replacer work on the same type that enqueue passes it. The
        // result is that request's baseUrl after the swap.
        Request request = new Request.Builder().url(url).build();
        replaceDomain(request);
        return request.baseUrl();
    }

    /** Puts the request's host through the installed domain replacer (for calls made outside enqueue). */
    public static void replaceDomain(Request request) {
        IDomainReplacer replacer = sDomainReplacer;
        if (replacer != null && request != null) {
            replacer.replaceDomain(request);
        }
    }

    public void enqueue(Request request, IResponseListener listener) {
        enqueue(request, listener, null, null, null);
    }

    public void enqueue(Request request, IResponseListener listener, IResultParser parser) {
        enqueue(request, listener, parser, null, null);
    }

    public void enqueue(Request request, IResponseListener listener, IResultParser parser, CacheControl cacheControl) {
        enqueue(request, listener, parser, cacheControl, null);
    }

    /**
     * Sends the request. The listener gets onSuccess with the parser's result (the body text when
     * the parser is null), onFailure, or onCancelled, on the main thread. The checker, when given,
     * reports what is wrong with the answer to the log.
     */
    public void enqueue(final Request request, final IResponseListener listener, final IResultParser parser,
                        CacheControl cacheControl, final IResponseChecker checker) {
        if (request == null) {
            // A null request still fails through the main thread, with a session that holds no
            // request.
            final OkHttpSession session = new OkHttpSession(null);
            deliverFailure(listener, new HttpError(HttpError.ErrorType.ERROR_CLIENT_PARAM_INVALID, "request is null"),
                    session, checker);
            return;
        }
        synchronized (mRequestGenerations) {
            // The request is stamped before it is sent, so any cancel() after this point marks it
            // cancelled. For example, stamped at 2, cancel raises the generation to 3, and
            // isCancelled sees 2 != 3.
            mRequestGenerations.put(request, mGeneration);
        }
        if (cacheControl != null) {
            // OkHttp's cache follows these request headers.
            request.setCacheControl(cacheControl);
            request.setHeaders(new CacheControlUtil(cacheControl).getRequestHeaders());
        }
        // The request time is set only here. Retries go through send and keep this first time.
        request.setRequestTime(System.currentTimeMillis());
        send(request, listener, parser, checker);
    }

    private void send(final Request request, final IResponseListener listener, final IResultParser parser,
                      final IResponseChecker checker) {
        // Each attempt gets a fresh session, so a retry's timings and status never mix with the
        // earlier attempt's.
        final OkHttpSession session = new OkHttpSession(request);
        final okhttp3.Request okRequest;
        try {
            okRequest = toOkHttpRequest(request);
        } catch (Exception e) {
            LogUtils.e(TAG, "enqueue: can not build request", e);
            deliverFailure(listener, new HttpError(HttpError.ErrorType.ERROR_CLIENT_PARAM_INVALID, String.valueOf(e.getMessage()), e),
                    session, checker);
            return;
        }
        // clientFor may return a client derived with this request's timeouts.
        final Call call = clientFor(request).newCall(okRequest);
        synchronized (mCalls) {
            // The call is registered before enqueue, so a cancel() starting now can already find
            // it.
            mCalls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both callbacks remove the call first, so mCalls holds only calls that have not
                // finished.
                removeCall(call);
                session.setEndTime(System.currentTimeMillis());
                // call.isCanceled covers cancel(), and request.isCanceled covers cancellation
                // marked on the request itself. Neither case is retried.
                if (call.isCanceled() || request.isCanceled()) {
                    deliverCancelled(listener, session);
                    return;
                }
                // Any InterruptedIOException counts as a timeout, and SocketTimeoutException is
                // one of them; other IOExceptions count as network failures.
                HttpError.ErrorType type = (e instanceof SocketTimeoutException || e instanceof InterruptedIOException)
                        ? HttpError.ErrorType.ERROR_TIMEOUT : HttpError.ErrorType.ERROR_NET_FAILED;
                HttpError error = new HttpError(type, String.valueOf(e.getMessage()), e);
                LogUtils.d(TAG, "onFailure: " + okRequest.url() + " " + error);
                if (!retry(request, listener, parser, checker, session, error)) {
                    deliverFailure(listener, error, session, checker);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                removeCall(call);
                try {
                    handleResponse(request, response, session, listener, parser, checker);
                } finally {
                    // Closing in finally releases the connection even when handling throws.
                    response.close();
                }
            }
        });
    }

    private void handleResponse(Request request, okhttp3.Response response, OkHttpSession session,
                                IResponseListener listener, IResultParser parser, IResponseChecker checker) {
        // The status is saved before the body is read, so the session keeps it even if the read
        // fails.
        session.setErrorCode(response.code());
        String body;
        try {
            // string() reads the whole body into memory. A missing body becomes "".
            body = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            session.setEndTime(System.currentTimeMillis());
            // A read that fails after cancellation is reported as cancelled and is not retried.
            if (request.isCanceled() || isCancelled(request)) {
                deliverCancelled(listener, session);
                return;
            }
            HttpError error = new HttpError(HttpError.ErrorType.ERROR_NET_FAILED, String.valueOf(e.getMessage()), e);
            if (!retry(request, listener, parser, checker, session, error)) {
                deliverFailure(listener, error, session, checker);
            }
            return;
        }
        session.setEndTime(System.currentTimeMillis());
        // The session keeps only the copy that record() trims.
        session.setResponseBody(record(request, body));

        // A non-2xx status is a service error. Its body is already recorded, and retry may send
        // the request again.
        if (!response.isSuccessful()) {
            HttpError error = new HttpError(HttpError.ErrorType.ERROR_SERVICE_EXCEPTION,
                    "http status " + response.code());
            if (!retry(request, listener, parser, checker, session, error)) {
                deliverFailure(listener, error, session, checker);
            }
            return;
        }

        Object result;
        try {
            // The parser gets a Response wrapper together with the body text read above, because
            // the OkHttp body can be read only once.
            result = parser != null
                    ? parser.parse(com.common.sdk.net.connect.http.cronet.model.Response.from(request, response), body)
                    : body;
        } catch (Exception e) {
            // Parse failures are reported straight away and never retried.
            LogUtils.e(TAG, "parse failed: " + request.url(), e);
            deliverFailure(listener, new HttpError(HttpError.ErrorType.ERROR_DATA_PARSE, String.valueOf(e.getMessage()), e),
                    session, checker);
            return;
        }
        deliverSuccess(listener, result, session, checker);
    }

    /**
     * Schedules the request again when the retry rules allow it; returns false when not.
     */
    private boolean retry(final Request request, final IResponseListener listener, final IResultParser parser,
                          final IResponseChecker checker, OkHttpSession session, HttpError error) {
        // Without init (sContext null), no retry is ever scheduled.
        if (isCancelled(request) || request.isCanceled() || sContext == null) {
            return false;
        }
        // For example, with a max of 2 and a count of 1, this check passes and addRetryTime below
        // raises the count to 2. On the next failure the check stops the retries.
        if (request.getRetryTime() >= request.getMaxRetryTime()) {
            return false;
        }
        RetryHandler retryHandler = new RetryHandler(sContext);
        if (!retryHandler.needRetry(session, error)) {
            return false;
        }
        // The longer of the two intervals wins. For example, a request interval of 500 ms and a
        // handler interval of 1000 ms give a wait of 1000 ms.
        long interval = Math.max(request.getRetryInterval(), retryHandler.getRetryInterval(error, request.getRetryTime()));
        request.addRetryTime();
        sMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked again after the wait, since cancel() may come during the
                // delay. It is reported with a fresh session.
                if (isCancelled(request) || request.isCanceled()) {
                    deliverCancelled(listener, new OkHttpSession(request));
                    return;
                }
                // Calling send rather than enqueue keeps the original generation stamp and request
                // time.
                send(request, listener, parser, checker);
            }
        }, interval);
        return true;
    }

    /**
     * Opens a server-sent-events stream for the request; the listener is called on OkHttp's
     * thread.
     */
    public EventSource startAiEventStream(Request request, final EventSourceListener listener) {
        try {
            // The same conversion as send is used, with Accept forced to text/event-stream.
            okhttp3.Request okRequest = toOkHttpRequest(request).newBuilder()
                    .header("Accept", "text/event-stream")
                    .build();
            // A read timeout of 0 means no read timeout in OkHttp, so the stream may stay quiet
            // between events without failing.
            OkHttpClient client = clientFor(request).newBuilder()
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
            EventSource eventSource = EventSources.createFactory(client).newEventSource(okRequest, new EventSourceListener() {
                @Override
                public void onOpen(EventSource source, okhttp3.Response response) {
                    listener.onOpen(source, response);
                }

                @Override
                public void onEvent(EventSource source, String id, String type, String data) {
                    listener.onEvent(source, id, type, data);
                }

                @Override
                public void onClosed(EventSource source) {
                    // Removing the stream on close or failure keeps mEventSources to open streams
                    // only.
                    removeEventSource(source);
                    listener.onClosed(source);
                }

                @Override
                public void onFailure(EventSource source, Throwable t, okhttp3.Response response) {
                    removeEventSource(source);
                    listener.onFailure(source, t, response);
                }
            });
            synchronized (mEventSources) {
                mEventSources.add(eventSource);
            }
            return eventSource;
        } catch (Exception e) {
            LogUtils.e(TAG, "startAiEventStream: can not build request", e);
            return null;
        }
    }

    /**
     * Cancels every request and stream this manager started; their listeners get onCancelled.
     */
    public void cancel() {
        synchronized (mRequestGenerations) {
            // The generation is raised under the map's lock, which isCancelled also takes, so no
            // check sees it halfway through.
            mGeneration++;
        }
        List<Call> calls;
        synchronized (mCalls) {
            // The list is copied and cleared under the lock, and the calls are cancelled outside
            // it, so callbacks that call removeCall do not wait on this loop.
            calls = new ArrayList<>(mCalls);
            mCalls.clear();
        }
        for (Call call : calls) {
            // A cancelled call ends in onFailure, where isCanceled routes it to deliverCancelled.
            call.cancel();
        }
        List<EventSource> sources;
        synchronized (mEventSources) {
            sources = new ArrayList<>(mEventSources);
            mEventSources.clear();
        }
        for (EventSource source : sources) {
            source.cancel();
        }
    }

    private void removeCall(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }

    private void removeEventSource(EventSource source) {
        synchronized (mEventSources) {
            mEventSources.remove(source);
        }
    }

    private boolean isCancelled(Request request) {
        if (request == null) {
            return false;
        }
        synchronized (mRequestGenerations) {
            Integer generation = mRequestGenerations.get(request);
            // A request with no stamp, either never enqueued here or already dropped from the weak
            // map, counts as not cancelled.
            return generation != null && generation != mGeneration;
        }
    }

    private static OkHttpClient clientFor(Request request) {
        OkHttpClient client = getClient();
        // If both final timeouts match the shared client's, the shared client is used. Otherwise a
        // derived client with the request's timeouts is built for this call.
        int connect = TimeoutRetryUtil.getFinalConnectTimeout(request.getConnectTimeout());
        int read = TimeoutRetryUtil.getFinalReadTimeout(request.getReadTimeout());
        if (connect == client.connectTimeoutMillis() && read == client.readTimeoutMillis()) {
            return client;
        }
        return client.newBuilder()
                .connectTimeout(connect, TimeUnit.MILLISECONDS)
                .readTimeout(read, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Adds the common uid, swaps the domain when a replacer is set, signs (through the request)
     * and builds the OkHttp request with the full URL and method.
     */
    private static okhttp3.Request toOkHttpRequest(Request request) throws IOException {
        AppBaseInfo baseInfo = sBaseInfo;
        // The uid is added only when the base info has a non-blank uid, the request has a query
        // map, and that map has no "uid" yet. A uid set on the request stays as it is.
        if (baseInfo != null && StringUtils.isNotBlank(baseInfo.getUid())
                && request.getQueryparams() != null && !request.getQueryparams().containsKey("uid")) {
            request.addQueryParams("uid", baseInfo.getUid());
        }
        IDomainReplacer replacer = sDomainReplacer;
        if (replacer != null) {
            replacer.replaceDomain(request);
        }
        RequestBody body = request.body();
        okhttp3.RequestBody okBody = body != null ? body.toOkHttpRequestBody() : null;
        // The signed request's URL and method are replaced below; the other parts of it, such as
        // headers, carry over.
        okhttp3.Request signed = request.buildOkHttpRequest(null);
        // The URL is taken after signing, which may add query parameters; replaceUrl drops a
        // URL cached before that.
        request.replaceUrl(request.baseUrl());
        String url = request.url();
        if (url.regionMatches(true, 0, "http:", 0, 5)) {
            ISuspiciousInfoListener listener = sSuspiciousInfoListener;
            if (listener != null) {
                listener.onHttpDetected(url);
            }
        }
        okhttp3.Request.Builder builder = signed.newBuilder().url(url).method(request.method(), okBody);
        if (request.tag() != null) {
            builder.tag(request.tag());
        }
        return builder.build();
    }

    private static String record(Request request, String body) {
        // The request's own length wins when it is positive. For example, with a request length of
        // 0, a global length of 200 and a 500-character body, the first 200 characters are kept.
        int length = request.getRecordLength() > 0 ? request.getRecordLength() : sRecordLength;
        if (body == null || length <= 0) {
            return null;
        }
        return body.length() > length ? body.substring(0, length) : body;
    }

    /**
     * Checker findings are only written to the log; they do not change what the listener receives.
     */
    private static void report(List<APIExceptionInfo> exceptions, OkHttpSession session) {
        if (exceptions == null || exceptions.isEmpty()) {
            return;
        }
        for (APIExceptionInfo info : exceptions) {
            LogUtils.e(TAG, "api exception: " + info + " " + session);
        }
    }

    private void deliverSuccess(final IResponseListener listener, final Object result, final OkHttpSession session,
                                final IResponseChecker checker) {
        // The checker runs on OkHttp's thread before the post. Its exceptions are only logged, so
        // delivery still happens.
        if (checker != null) {
            try {
                report(checker.checkExceptionOnSuccess(result, session), session);
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Cancellation is checked again on the main thread, so a cancel() between parsing
                // and this post turns the success into onCancelled.
                if (isCancelled(session.getRequest()) || (session.getRequest() != null && session.getRequest().isCanceled())) {
                    listener.onCancelled(session);
                } else {
                    listener.onSuccess(result, session);
                }
            }
        });
    }

    private void deliverFailure(final IResponseListener listener, final HttpError error, final OkHttpSession session,
                                final IResponseChecker checker) {
        if (checker != null) {
            try {
                report(checker.checkExceptionOnFailure(error, session), session);
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // As with success, a cancel() before this runs turns the failure into onCancelled.
                if (isCancelled(session.getRequest()) || (session.getRequest() != null && session.getRequest().isCanceled())) {
                    listener.onCancelled(session);
                } else {
                    listener.onFailure(error, session);
                }
            }
        });
    }

    private void deliverCancelled(final IResponseListener listener, final OkHttpSession session) {
        // Callers decided cancellation already, so this posts onCancelled without checking again.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancelled(session);
                }
            }
        });
    }
}
