package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Callback of a delete, with the number of rows deleted.
 */
public interface IDBDeleteResult extends IDBExecuteResult {

    void onSuccess(int affected);
}
