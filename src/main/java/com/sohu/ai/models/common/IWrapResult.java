/*
 * Common view of a request outcome: status, paging, request kind, completion.
 */
package com.sohu.ai.models.common;

public interface IWrapResult {

    RequestResult getRequestResult();

    boolean isHasMoreData();

    RequestType getRequestType();

    boolean isRequestFinished();

    public boolean isNoNetError();
}
