/*
 * Extracts the single token string from a successful response. On failure the PassportToken keeps
 * a null token.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

/**
 * 用于获取token
 */
public class GetTokenData extends ApiResponse<GetTokenData.PassportToken> implements Serializable {
    public GetTokenData(String response) throws Exception {
        super(response);
        data = new PassportToken();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // getString makes token mandatory, so a missing token aborts construction with
                // JSONException.
                data.token = jsonObj.getString("token");
            }
        }
    }

    public static class PassportToken implements Serializable {
        public String token;
    }
}
