package com.sohu.sohuvideo.sdk.android.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.common.sdk.net.connect.http.cronet.model.Response;
import com.common.sdk.net.connect.interfaces.IResultParser;

/**
 * Parses a response body with fastjson into the given model class, without requiring a status
 * key. A body that parses to nothing fails the request.
 */
public class DefaultResultNoStatusParser<T> implements IResultParser {

    private final Class<T> targetClass;

    public DefaultResultNoStatusParser(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Object parse(Response response, String bodyStr) throws Exception {
        T result = JSON.parseObject(bodyStr, targetClass);
        if (result == null) {
            throw new JSONException("JsonParser result is null.");
        }
        return result;
    }
}
