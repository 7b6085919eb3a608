/*
 * Opens a GET for a request over HttpURLConnection, sending the request's headers plus any extra
 * ones, and returns the connection once a status code has been read. The caller then reads the
 * body and disconnects.
 */
package com.common.sdk.net.connect.http;

import com.common.sdk.net.connect.http.error.AuthFailureError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link HttpStack} on {@link HttpURLConnection}: a GET with the request's headers, following
 * redirects.
 */
public class HurlStack implements HttpStack {

    @Override
    public HttpURLConnection performRequest(DaylilyRequest request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The headers go into a new map so the extra headers never change the map that getHeaders
        // returned. putAll runs second, so an extra header replaces a request header with the same
        // key.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        if (additionalHeaders != null) {
            headers.putAll(additionalHeaders);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrlWithQueryString()).openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("GET");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
        }
        // getResponseCode sends the request and reads the status line. It gives -1 when the reply
        // is not valid HTTP; the connection is released here because the caller never receives it.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        return connection;
    }
}
