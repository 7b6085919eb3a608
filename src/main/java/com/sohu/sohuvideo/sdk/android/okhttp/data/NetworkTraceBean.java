/*
 * A mutable record that NetworkTraceListener fills during one call and hands on when it ends. The
 * constants are the keys of networkEventsMap, each mapped to the epoch millisecond at which that
 * event was seen. Events that did not happen, such as DNS on a pooled connection or TLS on plain
 * HTTP, have no key. ioException is set only when the call failed.
 */
package com.sohu.sohuvideo.sdk.android.okhttp.data;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/**
 * The trace of one OkHttp call: the time of each network event (keyed by the event names below),
 * the bytes received, the server address, the response or the IOException that ended it.
 */
public class NetworkTraceBean {

    /**
     * Keys shared with the listener; changing a value changes what readers of the map must look
     * up.
     */
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String CONNECT_END = "connectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * Null until the call ends and the listener stores its map.
     */
    private Map<String, Long> networkEventsMap;
    /**
     * Stays 0 when no response body was read.
     */
    private long receivedByteCount;
    /**
     * The server address in text form; null when the route's address was unresolved.
     */
    private String hostAddress;
    /**
     * The Response from responseHeadersEnd; its body belongs to the caller and may already be read
     * or closed by the time it is looked at here.
     */
    private Response response;
    private IOException ioException;

    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    public void setNetworkEventsMap(Map<String, Long> networkEventsMap) {
        this.networkEventsMap = networkEventsMap;
    }

    public long getReceivedByteCount() {
        return receivedByteCount;
    }

    public void setReceivedByteCount(long receivedByteCount) {
        this.receivedByteCount = receivedByteCount;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public IOException getIoException() {
        return ioException;
    }

    public void setIoException(IOException ioException) {
        this.ioException = ioException;
    }
}
