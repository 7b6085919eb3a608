package com.common.sdk.net.connect.http.error;

/**
 * The request's headers (credentials) could not be given.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
