package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Callback of a database operation that reports only success or failure.
 */
public interface IDBCommonExecuteResult extends IDBExecuteResult {

    void onSuccess();
}
