/*
 * Reads CMCCAppId and CMCCAppKey from a response whose data arrives as an encrypted string.
 * decodeData turns that string into a JSONObject through the static decoder. The decoder
 * Base64-decodes the text, decrypts it with AES/ECB/PKCS5Padding and reads the plaintext as UTF-8.
 */
package com.sohu.passport.core.beans;

import android.util.Base64;

import app.api.ApiResponse;

import com.google.common.base.Charsets;
import com.google.common.base.Function;

import crypto.CipherUtils;

import java.io.Serializable;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetAllKeyData extends ApiResponse<GetAllKeyData.PassportAll> implements Serializable {
    public GetAllKeyData(String response) throws Exception {
        super(response);
        data = new PassportAll();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // optString yields an empty string rather than an exception for a missing key, so
                // both keys are optional.
                data.CMCCAppId = jsonObj.optString("CMCCAppId");
                data.CMCCAppKey = jsonObj.optString("CMCCAppKey");
            }
        }
    }

    /**
     * Shared by all instances and read by decodeData. It must be assigned before decoding, because
     * while it is null decodeData throws a NullPointerException, which is not caught.
     */
    public static Function<String, String> decoder;

    /**
     * Only the first 16 characters of keyStr are passed as the key, so a shorter keyStr throws
     * StringIndexOutOfBoundsException. The cipher is created once, when the Function is built, and
     * reused for every apply call.
     */
    public static Function<String, String> decoder(final String keyStr) {
        return new Function<String, String>() {
            public Cipher cipher = CipherUtils.getCipher("AES/ECB/PKCS5Padding", keyStr.substring(0, 16), Cipher.DECRYPT_MODE);

            @Override
            public String apply(String input) {
                try {
                    return new String(cipher.doFinal(Base64.decode(input.getBytes(Charsets.UTF_8), Base64.DEFAULT)), Charsets.UTF_8);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    @Override
    public JSONObject decodeData(Object data) {
        if (data instanceof String) {
            try {
                String decoded = decoder.apply((String) data);
                if (decoded == null) {
                    return null;
                }
                // Only a JSON object is accepted. A decrypted array or scalar falls through to the
                // final null.
                Object value = new JSONTokener(decoded).nextValue();
                if (value instanceof JSONObject) {
                    return (JSONObject) value;
                }
            } catch (JSONException e) {
                //ignored
            }
        }
        return null;
    }

    public static class PassportAll implements Serializable {
        public String CMCCAppId;
        public String CMCCAppKey;
    }
}
