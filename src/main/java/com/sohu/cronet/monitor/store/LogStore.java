/*
 * Keeps request logs in an SQLite table as a creation time plus the serialized request bytes.
 * insert writes a row, copies its id back into the model and trims the table to the newest
 * maxCount rows; queryAll reads them back oldest first, and delete or deleteAll remove rows by
 * that id. One shared instance is built lazily, and each public instance method is synchronized on
 * it.
 */
package com.sohu.cronet.monitor.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.cronet.monitor.AppConfig;
import com.sohu.cronet.monitor.model.LocalHttpInfoModel;
import com.sohu.cronet.monitor.proto.RequestLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Request logs waiting to be uploaded, kept in a small database so they survive a restart.
 */
public class LogStore {

    private static final String TAG = "LogStore";
    private static final String DB_NAME = "cronet_monitor_log.db";
    private static final String TABLE = "http_log";
    private static final String COL_ID = "_id";
    private static final String COL_CREATE_TIME = "create_time";
    private static final String COL_DATA = "data";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile LogStore instance;

    private final Helper helper;

    private LogStore(Context context) {
        helper = new Helper(context);
    }

    /**
     * Uses the context given to the monitor's init.
     */
    public static LogStore getInstance() {
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    // AppConfig must hold the app context before this first runs; the helper made
                    // here is never rebuilt.
                    instance = new LogStore(AppConfig.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stores the log and then drops the oldest ones beyond maxCount.
     */
    public synchronized void insert(LocalHttpInfoModel model, int maxCount) {
        if (model == null || model.getHttpInfo() == null) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COL_CREATE_TIME, model.getCreateTime());
            values.put(COL_DATA, model.getHttpInfo().toByteArray());
            long id = db.insert(TABLE, null, values);
            // A failed insert returns -1 and leaves the model's id unchanged; otherwise the row
            // id, narrowed to int, lets delete and deleteAll find the row.
            if (id != -1) {
                model.setId((int) id);
            }
            // Keeps the maxCount rows with the latest create_time, larger _id breaking ties, and
            // deletes the rest: maxCount 3 over rows 1 to 5 with equal times keeps 3, 4 and 5.
            // Zero or less turns trimming off, and the trim runs even when the insert failed.
            if (maxCount > 0) {
                db.delete(TABLE, COL_ID + " NOT IN (SELECT " + COL_ID + " FROM " + TABLE
                        + " ORDER BY " + COL_CREATE_TIME + " DESC, " + COL_ID + " DESC LIMIT ?)",
                        new String[]{String.valueOf(maxCount)});
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    public synchronized void delete(LocalHttpInfoModel model) {
        // A negative id can match no row, since AUTOINCREMENT ids are positive.
        if (model == null || model.getId() < 0) {
            return;
        }
        try {
            helper.getWritableDatabase().delete(TABLE, COL_ID + "=?", new String[]{String.valueOf(model.getId())});
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    public synchronized void deleteAll(List<LocalHttpInfoModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        SQLiteDatabase db;
        // Opened outside the transaction block, so a failure here returns before beginTransaction
        // and leaves no transaction to end.
        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return;
        }
        // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // batch back, so every listed row goes or none does.
        db.beginTransaction();
        try {
            for (LocalHttpInfoModel model : models) {
                if (model != null && model.getId() >= 0) {
                    db.delete(TABLE, COL_ID + "=?", new String[]{String.valueOf(model.getId())});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every stored log, oldest first; rows that no longer parse are dropped.
     */
    public synchronized List<LocalHttpInfoModel> queryAll() {
        List<LocalHttpInfoModel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Writable because unparsable rows are deleted below.
            SQLiteDatabase db = helper.getWritableDatabase();
            // Column indexes 0, 1 and 2 used below follow this projection order.
            cursor = db.query(TABLE, new String[]{COL_ID, COL_CREATE_TIME, COL_DATA}, null, null,
                    null, null, COL_CREATE_TIME + " ASC, " + COL_ID + " ASC");
            List<String> broken = new ArrayList<>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // A bad row is logged and queued for deletion without stopping the rest from
                // loading.
                try {
                    result.add(new LocalHttpInfoModel(id, cursor.getLong(1), RequestLog.parseFrom(cursor.getBlob(2))));
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                    broken.add(String.valueOf(id));
                }
            }
            // Deletes wait until the cursor has been read to the end.
            for (String id : broken) {
                db.delete(TABLE, COL_ID + "=?", new String[]{id});
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT stops deleted ids from being reused, so a stale id in a model never
            // hits a newer row.
            db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_CREATE_TIME + " INTEGER, " + COL_DATA + " BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
