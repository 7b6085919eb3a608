/*
 * Turns the outcome of a bootstrap call into a list of APIExceptionInfo entries for the network
 * layer to report. A failed request always yields one status entry holding the HTTP error code. A
 * successful response yields an entry if the result is not a BootStrap or its data is null. Unlike
 * the user checkers, both methods always return a list, never null, and the list is empty when
 * nothing is wrong.
 */
package com.sohu.ai.control.http.checker;

import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseChecker;
import com.sohu.ai.control.http.ChannelAPIExceptionCode;
import com.sohu.ai.models.BootStrap;

import java.util.LinkedList;
import java.util.List;

/**
 * bootstrap接口
 */
public class BootstrapChecker implements IResponseChecker {

    @Override
    public List<APIExceptionInfo> checkExceptionOnFailure(HttpError error, OkHttpSession session) {
        // Every failure is reported the same way, whatever the HttpError, with
        // session.getErrorCode() as the detail.
        List<APIExceptionInfo> exceptionInfoList = new LinkedList<>();
        exceptionInfoList.add(new APIExceptionInfo("bootstrap接口",
                ChannelAPIExceptionCode.STATUS_BOOTSTRAP.exceptionCode, "http错误码: " + session.getErrorCode()));
        return exceptionInfoList;
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnSuccess(Object result, OkHttpSession session) {
        List<APIExceptionInfo> exceptionInfoList = new LinkedList<>();
        if (result instanceof BootStrap) {
            BootStrap response = (BootStrap) result;
            // A BootStrap whose data is null counts as an empty-value error, with a code separate
            // from the wrong-type case below.
            if (response.getData() == null) {
                exceptionInfoList.add(new APIExceptionInfo("bootstrap接口",
                        ChannelAPIExceptionCode.EMPTY_VALUE_BOOTSTRAP.exceptionCode, "数据为空(BootStrapData)"));
            }
        } else {
            exceptionInfoList.add(new APIExceptionInfo("bootstrap接口",
                    ChannelAPIExceptionCode.ERROR_VALUE_BOOTSTRAP.exceptionCode, "数据类型错误(BootStrap)"));
        }
        // The list is empty when the result is a BootStrap with non-null data.
        return exceptionInfoList;
    }
}
