package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Callback of an insert, with the new row id.
 */
public interface IDBInsertResult extends IDBExecuteResult {

    void onSuccess(long rowId);
}
