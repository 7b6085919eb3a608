package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Callback of an asynchronous database operation; onError when it failed.
 */
public interface IDBExecuteResult {

    void onError();
}
