/*
 * Parses a content-type string into its whole trimmed text plus an optional charset parameter.
 * toString, equals and hashCode all use the whole text, and charset() resolves the parameter
 * against a fallback value.
 */
package com.common.sdk.net.connect.http.cronet.model;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A content type such as "multipart/form-data" or "application/x-www-form-urlencoded".
 */
public final class MediaType {

    private final String mediaType;
    private final String charset;

    private MediaType(String mediaType, String charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    /**
     * Returns null when the string is not a "type/subtype" form.
     */
    public static MediaType parse(String string) {
        if (string == null) {
            return null;
        }
        String trimmed = string.trim();
        // For example, "text/plain; charset=\"UTF-8\"" splits into "text/plain" and "
        // charset=\"UTF-8\"", and only parts[0] needs a '/'.
        String[] parts = trimmed.split(";");
        if (parts.length == 0 || !parts[0].contains("/")) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            if (param.toLowerCase(Locale.US).startsWith("charset=")) {
                // The quotes are stripped, so the example gives UTF-8; if several charset
                // parameters appear, the last one wins.
                charset = param.substring("charset=".length()).replace("\"", "");
            }
        }
        // The stored text keeps its parameters, so "text/plain" and "text/plain; charset=utf-8"
        // are not equal.
        return new MediaType(trimmed, charset);
    }

    public Charset charset(Charset defaultValue) {
        try {
            // Unknown or malformed names make Charset.forName throw subclasses of
            // IllegalArgumentException, and those fall back to defaultValue.
            return charset != null ? Charset.forName(charset) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaType && ((MediaType) other).mediaType.equals(mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }
}
