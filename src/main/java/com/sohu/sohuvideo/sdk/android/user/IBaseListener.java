package com.sohu.sohuvideo.sdk.android.user;

/**
 * Result of a user request: status and result on success, error code and message on failure.
 */
public interface IBaseListener {

    void onSuccess(int status, Object result);

    void onFailure(int errorCode, String result);
}
