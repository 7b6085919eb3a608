package com.sohu.sohuvideo.sdk.android.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.common.sdk.net.connect.http.cronet.model.Response;
import com.common.sdk.net.connect.interfaces.IResultParser;

/**
 * Parses a response body with fastjson into the given model class. The body must be a JSON object
 * carrying a "status" key; anything else fails the request.
 */
public class DefaultResultParser<T> implements IResultParser {

    private final Class<T> targetClass;

    public DefaultResultParser(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Object parse(Response response, String bodyStr) throws Exception {
        JSONObject json = JSON.parseObject(bodyStr);
        if (json == null || !json.containsKey("status")) {
            throw new JSONException("response has no status: " + targetClass.getSimpleName());
        }
        T result = json.toJavaObject(targetClass);
        if (result == null) {
            throw new JSONException("JsonParser result is null.");
        }
        return result;
    }
}
