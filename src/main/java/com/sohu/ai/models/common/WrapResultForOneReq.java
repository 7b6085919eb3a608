/*
 * Tracks one request's outcome: status, payload, more-data flag, page key and request kind.
 * onRequestReturned records the reply and finishes the request through a countdown that starts at
 * 1. Once linked to a group by setMultiWrapResult, the no-argument status and more-data getters
 * report the group's values instead of this request's; the boolean overloads let callers choose.
 */
package com.sohu.ai.models.common;

import java.util.concurrent.atomic.AtomicInteger;

public class WrapResultForOneReq<T> implements ISingleWrapResult<T> {
    private int type; // 请求的type
    private RequestResult mRequestResult; // 请求的状态,成功，空，失败
    private boolean mHasMoreData;

    private T mData;

    /**
     * Holds -1 until setPageKey is called.
     */
    private int pageKey = -1;
    private RequestType mRequestType;
    private boolean isUseNetCache;

    /**
     * 所属的多请求对象
     */
    private IMultiWrapResult mMultiWrapResult;
    /**
     * Counts outstanding replies; each onRequestReturned call subtracts one, so a second call
     * drives it to -1 and isRequestFinished stays true.
     */
    private AtomicInteger mRemainningRequestsNum = new AtomicInteger(1);

    public WrapResultForOneReq() {
    }

    public WrapResultForOneReq(RequestType requestType) {
        this.mRequestType = requestType;
    }

    public WrapResultForOneReq(RequestType requestType, boolean isUseNetCache) {
        this.mRequestType = requestType;
        this.isUseNetCache = isUseNetCache;
    }

    @Override
    public T getData() {
        return this.mData;
    }

    public IMultiWrapResult getMultiWrapResult() {
        return mMultiWrapResult;
    }

    public int getPageKey() {
        return pageKey;
    }

    @Override
    public RequestResult getRequestResult() {
        // Tracks the group by default, so a grouped request reports the group's status, not the
        // value given to onRequestReturned.
        return getRequestResult(true);
    }

    @Override
    public RequestType getRequestType() {
        return mRequestType;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean isHasMoreData() {
        return isHasMoreData(true);
    }

    @Override
    public boolean isNoNetError() {
        // Always false; this class keeps no network-error state.
        return false;
    }

    public boolean isPartOfMultiReqs() {
        return !(mMultiWrapResult == null);
    }

    @Override
    public boolean isRequestFinished() {
        return mRemainningRequestsNum.get() <= 0;
    }

    public boolean isUseNetCache() {
        return isUseNetCache;
    }

    /**
     * Overwrites status, data and more-data flag together, then decrements the counter atomically
     * so replies arriving on different threads are each counted.
     */
    public void onRequestReturned(RequestResult requestResult, T data, boolean hasMore) {
        this.mRequestResult = requestResult;
        this.mData = data;
        mHasMoreData = hasMore;

        mRemainningRequestsNum.decrementAndGet();
    }

    public void setData(T data) {
        mData = data;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    public void setMultiWrapResult(IMultiWrapResult multiWrapResult) {
        this.mMultiWrapResult = multiWrapResult;
    }

    public void setPageKey(int pageKey) {
        this.pageKey = pageKey;
    }

    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param trakcingMultiReqObj 是否关注父对象的状态
     */
    public RequestResult getRequestResult(boolean trakcingMultiReqObj) {
        // With tracking on and a group set, the group's status wins; otherwise the value from
        // onRequestReturned, which is null before any reply.
        if (trakcingMultiReqObj) {
            if (isPartOfMultiReqs()) {
                return getMultiWrapResult().getRequestResult();
            } else {
                return mRequestResult;
            }
        } else {
            return mRequestResult;
        }
    }

    public boolean isHasMoreData(boolean trakcingMultiReqObj) {
        // Same choice as getRequestResult(boolean); without a group the own flag is false before
        // any reply or setHasMoreData call.
        if (trakcingMultiReqObj) {
            if (isPartOfMultiReqs()) {
                return getMultiWrapResult().isHasMoreData();
            } else {
                return mHasMoreData;
            }
        } else {
            return mHasMoreData;
        }
    }

}
