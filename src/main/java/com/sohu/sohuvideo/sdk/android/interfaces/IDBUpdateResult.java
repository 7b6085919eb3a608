package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Callback of an update, with the number of rows changed.
 */
public interface IDBUpdateResult extends IDBExecuteResult {

    void onSuccess(int affected);
}
