/*
 * Holds the status, message, headers and URL of an answer, without its body. from() copies these
 * values out of an okhttp response.
 */
package com.common.sdk.net.connect.http.cronet.model;

/**
 * The answer to a cronet-model request, as handed to result parsers.
 */
public final class Response {

    private final Request request;
    private final int code;
    private final String message;
    private final Headers headers;
    private final String url;

    public Response(Request request, int code, String message, Headers headers, String url) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.url = url;
    }

    /**
     * Builds one from an okhttp response (its body is not read here).
     */
    public static Response from(Request request, okhttp3.Response okResponse) {
        // Copies the header pairs in order; Headers.Builder.add keeps duplicates and trims each
        // value.
        Headers.Builder builder = new Headers.Builder();
        okhttp3.Headers okHeaders = okResponse.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            builder.add(okHeaders.name(i), okHeaders.value(i));
        }
        // The URL is taken from okResponse's own request, which after okhttp follows redirects is
        // the last URL reached and can differ from the URL of the request passed in.
        return new Response(request, okResponse.code(), okResponse.message(), builder.build(),
                okResponse.request().url().toString());
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        // Only 2xx codes count: 204 is a success, 304 is not.
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        // Delegates to Headers.get, so with duplicate names the last value is returned.
        return headers.get(name);
    }

    public String url() {
        return url;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", url=" + url + '}';
    }
}
