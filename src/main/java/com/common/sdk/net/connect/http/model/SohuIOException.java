package com.common.sdk.net.connect.http.model;

import java.io.IOException;

/**
 * Wraps a non-IO exception thrown inside an interceptor, so okhttp hands it to the caller as a
 * failure instead of crashing its thread.
 */
public class SohuIOException extends IOException {

    public SohuIOException(Throwable cause) {
        super(cause);
    }
}
