/*
 * Abstract request body: each subclass gives a content type and writes its bytes to a stream.
 * bytes() buffers that output in memory, and both the Cronet upload provider and the okhttp body
 * are built from that buffered copy. The static create methods wrap a byte array (given directly
 * or encoded from a string) or a file.
 */
package com.common.sdk.net.connect.http.cronet.model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;

/**
 * Body of a cronet-model request. It can be sent by Cronet (as an upload provider) or by okhttp.
 */
public abstract class RequestBody {

    /**
     * A shared body of zero bytes with no content type.
     */
    public static final RequestBody EMPTY_REQUEST = create(null, new byte[0]);

    public abstract MediaType contentType();

    /**
     * -1 when unknown.
     */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;

    /**
     * The whole body in memory.
     */
    public byte[] bytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Calls writeTo on every call, so a file body is read from disk again each time bytes()
        // runs.
        writeTo(out);
        return out.toByteArray();
    }

    /**
     * Text of the body for logging; null for bodies that are not text (files, multipart).
     */
    public String bodyString() {
        return null;
    }

    public UploadDataProvider convertUploadProvider() {
        try {
            // The whole body is loaded into memory before the upload starts; an IOException is
            // rethrown unchecked because this method declares none.
            return UploadDataProviders.create(bytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same body as an okhttp request body.
     */
    public okhttp3.RequestBody toOkHttpRequestBody() throws IOException {
        MediaType type = contentType();
        // A null content type stays null; otherwise the type is passed to okhttp as its text.
        return okhttp3.RequestBody.create(bytes(), type == null ? null : okhttp3.MediaType.parse(type.toString()));
    }

    public static RequestBody create(MediaType contentType, String content) {
        // Encodes the string in the content type's charset, or in UTF-8 when there is no charset
        // parameter or its name is unknown.
        Charset charset = contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8);
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(final MediaType contentType, final byte[] content) {
        // A null array is refused when the body is created rather than later, when it is written.
        if (content == null) throw new NullPointerException("content == null");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }

    public static RequestBody create(final MediaType contentType, final File file) {
        if (file == null) throw new NullPointerException("file == null");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Read each time it is called, so if the file changes this can differ from what
                // writeTo sends; a file that does not exist reports 0.
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                // Copies in 8 KiB chunks; try-with-resources closes the file even if a write
                // fails, and out is left open.
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        };
    }
}
