/*
 * Turns the recorded trace of a finished OkHttp call into a RequestInfo and hands it to AppConfig
 * on a background executor. onRequestFinished drops the call if monitoring is not initialized, an
 * argument is null, or the URL points at the log collector; otherwise it queues
 * preHandleRequestInfo. That method copies each phase timestamp from the trace's events map, then
 * the byte counts, host address and response details, and maps any recorded IOException to an
 * error code. It builds the RequestInfo and passes it on with the caller's timestamp.
 */
package com.sohu.sohuvideo.sdk.android.okhttp;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.cronet.monitor.AppConfig;
import com.sohu.cronet.monitor.model.RequestInfo;
import com.sohu.cronet.monitor.inspect.LogSender2;
import com.sohu.cronet.monitor.thread.ExecutorManager;
import com.sohu.sohuvideo.sdk.android.okhttp.data.NetworkTraceBean;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpMonitor {
    private static final String TAG = "OkHttpMonitor";
    /**
     * Unboxes a timestamp from the events map. A phase with no recorded event gives null here,
     * which becomes -1 instead of throwing a NullPointerException on unboxing.
     */
    private static long obtainTime(Long time){
        return time != null ? time : -1;
    }

    /**
     * Returns without reporting when AppConfig is not initialized or either argument is null.
     * currentTime is not changed here; it is handed unchanged to AppConfig.handleRequestInfo from
     * the executor thread.
     */
    public static void onRequestFinished(final Request request, final NetworkTraceBean networkTraceModel, final long currentTime){
        if (!AppConfig.initialized || request == null || networkTraceModel == null){
            return;
        }

        // 不统计发往日志收集地址的请求
        if (request.url() != null){
            String url = request.url().toString();
            // This is a prefix match, so the check also skips any path or query that follows the
            // collector URL.
            if (url != null && url.startsWith(LogSender2.collectorUrl)) {
                return;
            }
        }

        // The report is built on the executor rather than the caller's thread. Catching both
        // Exception and Error keeps a failure while building it from escaping into the executor's
        // thread.
        ExecutorManager.getInstance().executeLogSend(new Runnable() {
            @Override
            public void run() {
                try{
                    preHandleRequestInfo(request, networkTraceModel, currentTime);
                }catch(Exception | Error e){
                    LogUtils.e(TAG, e);
                }

            }
        });

    }

    /**
     * If the trace has no events map, nothing is reported at all. Without this check the lookups
     * below would throw, and the executor wrapper would only log it.
     */
    private static void preHandleRequestInfo(Request request, NetworkTraceBean networkTraceModel, long currentTime){
        Map<String, Long> eventsMap = networkTraceModel.getNetworkEventsMap();
        if (eventsMap == null){
            return;
        }
        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.setUrl(request.url() != null ? request.url().toString() : "");

        builder.setMethod(request.method());

        builder.setCallStart(obtainTime(eventsMap.get(NetworkTraceBean.CALL_START)));

        builder.setCallEnd(obtainTime(eventsMap.get(NetworkTraceBean.CALL_END)));

        builder.setDnsStart(obtainTime(eventsMap.get(NetworkTraceBean.DNS_START)));

        builder.setDnsEnd(obtainTime(eventsMap.get(NetworkTraceBean.DNS_END)));

        builder.setConnectStart(obtainTime(eventsMap.get(NetworkTraceBean.CONNECT_START)));

        builder.setSecureConnectStart(obtainTime(eventsMap.get(NetworkTraceBean.SECURE_CONNECT_START)));

        builder.setSecureConnectEnd(obtainTime(eventsMap.get(NetworkTraceBean.SECURE_CONNECT_END)));

        builder.setConnectEnd(obtainTime(eventsMap.get(NetworkTraceBean.CONNECT_END)));

        builder.setRequestHeadersStart(obtainTime(eventsMap.get(NetworkTraceBean.REQUEST_HEADERS_START)));

        builder.setRequestBodyEnd(obtainTime(eventsMap.get(NetworkTraceBean.REQUEST_BODY_END)));

        builder.setResponseHeadersStart(obtainTime(eventsMap.get(NetworkTraceBean.RESPONSE_HEADERS_START)));

        builder.setResponseBodyStart(obtainTime(eventsMap.get(NetworkTraceBean.RESPONSE_BODY_START)));

        builder.setResponseBodyEnd(obtainTime(eventsMap.get(NetworkTraceBean.RESPONSE_BODY_END)));

        builder.setReceivedByteCount(networkTraceModel.getReceivedByteCount());

        RequestBody rq;
        // OkHttp's RequestBody.contentLength() returns -1 when the length is unknown. If it
        // throws, the length is left as the builder's default.
        if ((rq = request.body()) != null){
            try {
                builder.setRequestBodyLength(rq.contentLength());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        builder.setHostAddress(networkTraceModel.getHostAddress());
        Response response = networkTraceModel.getResponse();
        if (response != null){
            ResponseBody rsp;
            if((rsp = response.body()) != null){
                try {
                    // ResponseBody.bytes() reads the whole body into memory and closes it. After
                    // this, the same response body cannot be read again elsewhere.
                    builder.setResponseBody(rsp.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (response.protocol() != null){
                builder.setProtocol(response.protocol().toString());
            }
            builder.setStatusCode(response.code());
            // The cache response is non-null whenever OkHttp's cache took part in answering the
            // call.
            if (response.cacheResponse() != null){
                builder.setCached(true);
            }
            // Header lookup ignores case, but contains() compares whole values. A header whose
            // value is exactly "gzip" sets the flag; "gzip, br" in one header does not.
            List<String> contentEncoding = response.headers("content-encoding");
            if (contentEncoding != null){
                if (contentEncoding.contains("gzip")){
                    builder.setGzip(true);
                }
            }
            List<String> contentTypes = response.headers("Content-Type");
            if (CollectionUtils.isNotEmpty(contentTypes)){
                // Multiple Content-Type values are joined with no separator. For example, headers
                // "a" and "b" give "ab".
                StringBuilder temp = new StringBuilder();
                for (String type : contentTypes){
                    temp.append(type);
                }
                builder.setContentType(temp.toString());
            }
            List<String> serverCodes = response.headers("server-code");
            if (CollectionUtils.isNotEmpty(serverCodes)){
                // server-code values are joined the same way, with no separator.
                StringBuilder temp = new StringBuilder();
                for (String type : serverCodes){
                    temp.append(type);
                }
                builder.setServerCode(temp.toString());
            }
        }

        IOException ioException = networkTraceModel.getIoException();
        if (ioException != null){
            LogUtils.e(TAG, "exception err: " + ioException.getMessage());
            // SocketException maps to 3001, UnknownHostException to 3002, SSLHandshakeException to
            // 3003 and any other IOException to 1000. Subclasses follow their parent; for example,
            // a ConnectException is a SocketException and gets 3001.
            if (ioException instanceof SocketException) {
                builder.setErrorCode(3001);
                builder.setErrorMessage(ioException.getMessage());
            } else if (ioException instanceof UnknownHostException) {
                builder.setErrorCode(3002);
                builder.setErrorMessage(ioException.getMessage());
            } else if (ioException instanceof SSLHandshakeException) {
                builder.setErrorCode(3003);
                builder.setErrorMessage(ioException.getMessage());
            } else {
                builder.setErrorCode(1000);
                builder.setErrorMessage(ioException.getMessage());
            }
        }
        // Set even when an error was recorded, so error reports are also marked finished.
        builder.setFinished(true);

        AppConfig.getInstance().handleRequestInfo(builder.build(), (byte) 1, currentTime);
    }
}
