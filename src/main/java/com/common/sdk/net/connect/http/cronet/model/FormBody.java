/*
 * Turns name/value pairs into an application/x-www-form-urlencoded body. The Builder collects the
 * pairs into two parallel lists, and the built body keeps its own copy of them. contentLength,
 * writeTo and bodyString each encode the pairs again into the same "name=value&name=value" text,
 * so the reported length always matches the bytes written.
 */
package com.common.sdk.net.connect.http.cronet.model;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An application/x-www-form-urlencoded body.
 */
public final class FormBody extends RequestBody {

    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * names and values are parallel lists: index i of each forms one pair, kept in the order
     * added, duplicates included.
     */
    private final List<String> names;
    private final List<String> values;

    FormBody(List<String> names, List<String> values) {
        // The lists are copied, so further add calls on the same Builder do not change a body that
        // was already built.
        this.names = new ArrayList<>(names);
        this.values = new ArrayList<>(values);
    }

    public int size() {
        return names.size();
    }

    public String name(int index) {
        return names.get(index);
    }

    public String value(int index) {
        return values.get(index);
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        // Counts UTF-8 bytes, not characters; after encoding, all the text is ASCII anyway (for
        // example "é" becomes the six bytes "%C3%A9").
        return encoded().getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(encoded().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String bodyString() {
        return encoded();
    }

    private String encoded() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) sb.append('&');
            // URLEncoder turns a space into '+', so the pairs (q, "a b") and (n, "1") give
            // "q=a+b&n=1".
            sb.append(encode(names.get(i))).append('=').append(encode(values.get(i)));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            // Nulls are refused here, so encoded() never meets a null name or value.
            if (name == null) throw new NullPointerException("name == null");
            if (value == null) throw new NullPointerException("value == null");
            names.add(name);
            values.add(value);
            return this;
        }

        public FormBody build() {
            return new FormBody(names, values);
        }
    }
}
