/*
 * decodeData wraps a raw string payload as an object holding it under the key "data". The
 * constructor reads that same key back from jsonObj and stores the value as text.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该获取签名的API会将data作为字符串返回，而SDK目前的接口设计无法处理，
 * 因此我们需要重写decodeData转换成Object，以便SDK统一处理。
 */
public class JsSigData extends ApiResponse<String> implements Serializable {
    public JsSigData(String response) throws Exception {
        super(response);
        if (isSuccessful()) {
            if (jsonObj != null) {
                // toString keeps the value as text whatever JSON type it holds.
                data = jsonObj.opt("data").toString();
            }
        }
    }

    @Override
    public JSONObject decodeData(Object data) {
        // Non-string payloads give null. For example, the string abc becomes {"data":"abc"}.
        if (data instanceof String) {
            try {
                JSONObject json = new JSONObject();
                json.put("data", data);
                return json;
            } catch (JSONException e) {
                //ignored
            }
        }
        return null;
    }
}
