package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;

import java.util.List;

/**
 * Looks at an interface's answer and lists what is wrong with it; null or empty means nothing.
 */
public interface IResponseChecker {

    List<APIExceptionInfo> checkExceptionOnSuccess(Object result, OkHttpSession session);

    List<APIExceptionInfo> checkExceptionOnFailure(HttpError error, OkHttpSession session);
}
