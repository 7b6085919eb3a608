package com.sohu.sohuvideo.sdk.android.interfaces;

import android.database.Cursor;

/**
 * Callback of a query, with the result cursor.
 */
public interface IDBQueryResult extends IDBExecuteResult {

    void onSuccess(Cursor cursor);
}
