package com.sohu.passport.http.base;

import androidx.annotation.Nullable;

import com.sohu.passport.common.RequestExecutor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the passport HTTP clients: subclasses post a form; this class opens the connection,
 * sets headers, encodes the form and reads the reply.
 */
public abstract class BaseHttpClient implements RequestExecutor {

    /**
     * Posts params as a form, with the given map sent as request headers. The map is copied, so
     * postForm may add to it.
     */
    @Nullable
    @Override
    public String execute(String url, Map<String, String> params, Map<String, String> cookies) throws Exception {
        Map<String, String> headers = new HashMap<>();
        if (cookies != null) {
            headers.putAll(cookies);
        }
        return postForm(url, headers, params);
    }

    @Nullable
    public abstract String postForm(String url, Map<String, String> headers, Map<String, String> params) throws Exception;

    protected HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setDoInput(true);
        http.setUseCaches(false);
        return http;
    }

    /**
     * Null keys and values are skipped.
     */
    protected void applyHeaders(HttpURLConnection http, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                http.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * URL-encodes the params as UTF-8 "k1=v1&k2=v2"; null values are left out.
     */
    protected String encodeParams(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    protected String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    protected void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
