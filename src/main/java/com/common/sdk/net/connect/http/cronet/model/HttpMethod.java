/*
 * Sorts methods by exact, case-sensitive name: five methods must carry a body, GET and HEAD may
 * not carry one, and any other method may.
 */
package com.common.sdk.net.connect.http.cronet.model;

/**
 * Which HTTP methods carry a request body.
 */
final class HttpMethod {

    private HttpMethod() {
    }

    static boolean requiresRequestBody(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    static boolean permitsRequestBody(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }
}
