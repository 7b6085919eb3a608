/*
 * Every callback body is empty, so a subclass that overrides one callback silently drops the
 * results of the other two.
 */
package com.common.sdk.net.connect.interfaces.impl;

import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;

/**
 * Listener that ignores every result; override the callbacks you need.
 */
public class DefaultResponseListener implements IResponseListener {

    @Override
    public void onSuccess(Object result, OkHttpSession session) {
    }

    @Override
    public void onFailure(HttpError error, OkHttpSession session) {
    }

    @Override
    public void onCancelled(OkHttpSession session) {
    }
}
