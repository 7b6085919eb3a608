package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Callback of a replace, with the row id.
 */
public interface IDBReplaceResult extends IDBExecuteResult {

    void onSuccess(long rowId);
}
