/*
 * Turns response JSON text into an instance of the class given at construction through fastjson,
 * ignoring the response object.
 */
package com.sohu.sohuvideo.sdk.android.cronet;

import com.alibaba.fastjson.JSON;

public final class CronetParser<T> implements ICronetParser<T> {

    private Class<T> cls;

    CronetParser(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    public T parse(CronetResponse res, String content) throws Exception {
        return JSON.parseObject(content, cls);
    }
}
