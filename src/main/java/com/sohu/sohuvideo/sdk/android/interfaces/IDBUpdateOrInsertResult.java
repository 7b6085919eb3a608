package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Callback of an update-or-insert: type 0 with the number of rows updated, or type 1 with the id
 * of the inserted row.
 */
public interface IDBUpdateOrInsertResult extends IDBExecuteResult {

    void onSuccess(int type, long value);
}
