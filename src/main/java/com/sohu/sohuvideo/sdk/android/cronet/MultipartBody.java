/*
 * Builds a multipart/form-data request body from an ordered list of parts. Builder collects parts
 * under one random boundary, and build() freezes them. contentLength() predicts the exact byte
 * count that writeTo() then emits, so both must frame each part the same way: dash-dash, boundary,
 * CRLF, the part's headers, a blank CRLF, the body, then CRLF. A closing boundary line ending in
 * dash-dash follows the last part.
 */
package com.sohu.sohuvideo.sdk.android.cronet;

import com.common.sdk.net.connect.http.cronet.model.MediaType;
import com.common.sdk.net.connect.http.cronet.model.RequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data request body: form fields and file parts, separated by a random boundary.
 */
public final class MultipartBody extends RequestBody {

    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHDASH = {'-', '-'};

    /**
     * Also placed in the Content-Type header, so the server splits the body with the same string.
     */
    private final String boundary;
    private final MediaType contentType;
    private final List<Part> parts;

    private MultipartBody(String boundary, List<Part> parts) {
        this.boundary = boundary;
        this.contentType = MediaType.parse("multipart/form-data; boundary=" + boundary);
        // Copies the builder's list, so parts added to the builder afterwards do not change a body
        // already built.
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    /**
     * Sums the same pieces that writeTo writes. With a 36-byte UUID boundary, a part with a
     * 42-byte header and a 1-byte body adds 2+36+2+42+2+1+2 = 87 bytes. The closing line adds
     * 2+36+2+2 = 42 bytes, giving 129.
     */
    @Override
    public long contentLength() throws IOException {
        long length = 0;
        byte[] boundaryBytes = boundary.getBytes(StandardCharsets.UTF_8);
        for (Part part : parts) {
            long partLength = part.body.contentLength();
            // A part of unknown length makes the whole length unknown, which is reported as -1.
            if (partLength < 0) {
                return -1;
            }
            length += DASHDASH.length + boundaryBytes.length + CRLF.length
                    + part.headerBytes().length + CRLF.length + partLength + CRLF.length;
        }
        length += DASHDASH.length + boundaryBytes.length + DASHDASH.length + CRLF.length;
        return length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] boundaryBytes = boundary.getBytes(StandardCharsets.UTF_8);
        for (Part part : parts) {
            out.write(DASHDASH);
            out.write(boundaryBytes);
            out.write(CRLF);
            out.write(part.headerBytes());
            // Blank line that ends the part's header block; headerBytes already ends with its own
            // CRLF.
            out.write(CRLF);
            part.body.writeTo(out);
            out.write(CRLF);
        }
        // Closing delimiter; its trailing dashes tell the reader that no part follows. With no
        // parts, only this line is written.
        out.write(DASHDASH);
        out.write(boundaryBytes);
        out.write(DASHDASH);
        out.write(CRLF);
    }

    /**
     * One form field or file of the body.
     */
    public static final class Part {

        private final String disposition;
        private final RequestBody body;

        private Part(String disposition, RequestBody body) {
            this.disposition = disposition;
            this.body = body;
        }

        public static Part createFormData(String name, String value) {
            // A plain field carries no filename attribute.
            return createFormData(name, null, RequestBody.create(null, value));
        }

        public static Part createFormData(String name, String fileName, RequestBody body) {
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (fileName != null) {
                disposition.append("; filename=\"").append(fileName).append('"');
            }
            return new Part(disposition.toString(), body);
        }

        /**
         * Built anew on each call from the disposition and the body's content type. The
         * Content-Type line is left out when the body reports no type.
         */
        private byte[] headerBytes() {
            StringBuilder sb = new StringBuilder("Content-Disposition: ").append(disposition).append("\r\n");
            MediaType type = body.contentType();
            if (type != null) {
                sb.append("Content-Type: ").append(type).append("\r\n");
            }
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * Collects the parts of a multipart body.
     */
    public static final class Builder {

        /**
         * There is one boundary per builder, so every body built from the same builder shares it.
         */
        private final String boundary = UUID.randomUUID().toString();
        private final List<Part> parts = new ArrayList<>();

        public Builder addPart(Part part) {
            if (part != null) {
                parts.add(part);
            }
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            // A null value is sent as an empty field rather than passed on.
            return addPart(Part.createFormData(name, value == null ? "" : value));
        }

        public Builder addFormDataPart(String name, String fileName, RequestBody body) {
            return addPart(Part.createFormData(name, fileName, body));
        }

        /** The number of parts added so far. */
        public int getPartSize() {
            return parts.size();
        }

        public MultipartBody build() {
            return new MultipartBody(boundary, parts);
        }
    }
}
