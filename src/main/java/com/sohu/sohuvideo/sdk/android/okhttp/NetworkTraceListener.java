/*
 * Records the course of one OkHttp call as a map from event name to wall clock time, plus a
 * NetworkTraceBean, and reports both to OkHttpMonitor once the call ends. FACTORY builds a new
 * listener per call, so the map and the bean belong to that call alone. Most callbacks only call
 * mark with a name from NetworkTraceBean; connectionAcquired, responseHeadersEnd and
 * responseBodyEnd fill the bean's address, response and byte count. callEnd and callFailed both go
 * through finish, which stamps the end time and reports.
 */
package com.sohu.sohuvideo.sdk.android.okhttp;

import com.sohu.sohuvideo.sdk.android.okhttp.data.NetworkTraceBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Traces one OkHttp call into a {@link NetworkTraceBean} (event times in epoch ms, bytes received,
 * server address, response headers or the failure) and hands it to {@link OkHttpMonitor} when the
 * call ends.
 */
public class NetworkTraceListener extends EventListener {

    /**
     * Meant for OkHttpClient.Builder.eventListenerFactory; one new instance per Call keeps the
     * timings of two calls from mixing.
     */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new NetworkTraceListener();
        }
    };

    /**
     * Keyed by event name, so an event seen twice, such as a second connectStart when another
     * route is tried, overwrites the earlier time and only the last is kept.
     */
    private final Map<String, Long> events = new HashMap<>();
    private final NetworkTraceBean trace = new NetworkTraceBean();

    /**
     * Wall clock epoch ms, so the difference of two keys is a duration: dnsStart 1000 and dnsEnd
     * 1040 mean 40 ms of lookup.
     */
    private void mark(String event) {
        events.put(event, System.currentTimeMillis());
    }

    @Override
    public void callStart(Call call) {
        mark(NetworkTraceBean.CALL_START);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        mark(NetworkTraceBean.DNS_START);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        mark(NetworkTraceBean.DNS_END);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        mark(NetworkTraceBean.CONNECT_START);
    }

    @Override
    public void secureConnectStart(Call call) {
        mark(NetworkTraceBean.SECURE_CONNECT_START);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        mark(NetworkTraceBean.SECURE_CONNECT_END);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        mark(NetworkTraceBean.CONNECT_END);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // The resolved server address of the route; getAddress returns null for an unresolved
        // address, hence the check.
        InetAddress address = connection.route().socketAddress().getAddress();
        if (address != null) {
            trace.setHostAddress(address.getHostAddress());
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        mark(NetworkTraceBean.REQUEST_HEADERS_START);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        mark(NetworkTraceBean.REQUEST_BODY_END);
    }

    @Override
    public void responseHeadersStart(Call call) {
        mark(NetworkTraceBean.RESPONSE_HEADERS_START);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // Headers only: the body stays with the caller.
        trace.setResponse(response);
    }

    @Override
    public void responseBodyStart(Call call) {
        mark(NetworkTraceBean.RESPONSE_BODY_START);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        mark(NetworkTraceBean.RESPONSE_BODY_END);
        // byteCount is the total number of body bytes OkHttp read, stored as the received size.
        trace.setReceivedByteCount(byteCount);
    }

    @Override
    public void callEnd(Call call) {
        finish(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Set before finish so the reported bean already carries the failure.
        trace.setIoException(ioe);
        finish(call);
    }

    private void finish(Call call) {
        // Stamped here on both success and failure, so every reported map has an end time.
        mark(NetworkTraceBean.CALL_END);
        trace.setNetworkEventsMap(events);
        // The request is taken from the Call because the listener keeps no reference of its own;
        // the current time is passed as the finish time.
        OkHttpMonitor.onRequestFinished(call.request(), trace, System.currentTimeMillis());
    }
}
