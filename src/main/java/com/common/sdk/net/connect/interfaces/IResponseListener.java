package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;

/**
 * Result of an enqueued request, delivered on the main thread.
 */
public interface IResponseListener {

    /**
     * @param result what the result parser returned (the body text when there is no parser)
     */
    void onSuccess(Object result, OkHttpSession session);

    void onFailure(HttpError error, OkHttpSession session);

    /**
     * The request was cancelled before its answer was delivered.
     */
    void onCancelled(OkHttpSession session);
}
