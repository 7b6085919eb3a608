/*
 * Receives an image verification code as a MIME type plus Base64 content, and getImageData turns
 * that content into a Bitmap. A failed response leaves both strings null, and getImageData then
 * answers with null.
 */
package com.sohu.passport.core.beans;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import app.api.ApiResponse;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class GetImageVCodeData extends ApiResponse<GetImageVCodeData.PassportImageVCode> implements Serializable {
    public GetImageVCodeData(String response) throws Exception {
        super(response);
        data = new PassportImageVCode();
        if (isSuccessful()) {
            if (jsonObj != null) {
                data.mime = jsonObj.getString("mime");
                data.content = jsonObj.getString("content");
            }
        }
    }

    public static class PassportImageVCode implements Serializable {
        public String mime;
        public String content;
    }

    /**
     * Returns null for a missing or empty payload. Otherwise it Base64-decodes the content, where
     * malformed input throws IllegalArgumentException, and hands the full byte range to the
     * instrumented bitmap decoder. The mime field is not consulted.
     */
    public Bitmap getImageData() {
        if (data == null || TextUtils.isEmpty(data.content)) return null;
        byte[] bitmapArray = Base64.decode(data.content, Base64.DEFAULT);
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

}
