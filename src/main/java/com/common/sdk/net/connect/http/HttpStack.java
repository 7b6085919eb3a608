package com.common.sdk.net.connect.http;

import com.common.sdk.net.connect.http.error.AuthFailureError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Performs one HTTP request.
 */
public interface HttpStack {

    /**
     * Opens the request and returns the connection with the answer's status, headers and body
     * stream; the caller reads and disconnects it.
     *
     * @param additionalHeaders headers sent besides the request's own (e.g. Range)
     */
    HttpURLConnection performRequest(DaylilyRequest request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
