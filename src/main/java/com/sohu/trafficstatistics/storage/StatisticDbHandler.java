/*
 * Process-wide access to the traffic_statistics.db SQLite database, which holds the single traffic
 * table. getInstance creates one handler around a DatabaseHelper. delete, insert2, query and
 * update2 each lock on that helper, open the database and run their statement. Each catches every
 * Exception, logs it and returns a default instead: 0 rows, row id -1, a null cursor or 0 rows.
 * Callers own the returned cursors and must close them.
 */
package com.sohu.trafficstatistics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class StatisticDbHandler {
    /**
     * Created lazily by getInstance; the Context given on the first call is the one used to open
     * the database, and it is kept afterwards.
     */
    protected static StatisticDbHandler instance;
    /**
     * Also serves as the lock object, so reads and writes from the strategies and their flush
     * timer thread run one at a time.
     */
    private DatabaseHelper dbHelper;

    private StatisticDbHandler(Context context) {
        dbHelper = new DatabaseHelper(context, "traffic_statistics.db");
    }

    /**
     * Synchronized so concurrent first calls still build a single handler; later Context arguments
     * are ignored.
     */
    public synchronized static StatisticDbHandler getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticDbHandler(context);
        }
        return instance;
    }

    /**
     * Returns the number of deleted rows, or 0 when the helper is missing or any exception is
     * caught.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        int ret = 0;
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Perform the normal delete
                    if (!(db instanceof SQLiteDatabase)) {
                        ret = db.delete(table, whereClause, whereArgs);
                    } else {
                        ret = NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
                    }
                } catch (SQLiteException ex) {
                    LogUtils.e("StatisticDBHandler", "update() SQLiteException ", ex);
                } catch (Exception e) {
                    LogUtils.e("StatisticDBHandler", "insert() Exception ", e);
                }
            }
        } else {
            LogUtils.e("StatisticDBHandler", "Database is not opened");
        }

        return ret;
    }

    public Cursor queryByKey(String key) {
        // String.valueOf turns a null key into the text "null", so a null key matches only rows
        // stored with that literal key.
        return query("select * from traffic where key = ?", new String[]{String.valueOf(key)});
    }

    public long insert2(String table, String nullColumnHack, ContentValues values) {
        // An empty value set is rejected with -1 before the database is opened.
        if (values.size() <= 0) {
            return -1;
        } else {
            // Remains -1 if the helper is missing or any exception is caught; insertOrThrow
            // reports failures by throwing, and each catch below only logs.
            long rowID = -1;
            LogUtils.d("StatisticDBHandler", "insert -> record time is : " + values.get("record_time"));
            // 避免程序出现异常
            if (dbHelper != null) {
                try {
                    synchronized (dbHelper) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        if (!(db instanceof SQLiteDatabase)) {
                            rowID = db.insertOrThrow(table, nullColumnHack, values);
                        } else {
                            rowID = NBSSQLiteInstrumentation.insertOrThrow(db, table, nullColumnHack, values);
                        }
                    }
                } catch (SQLiteConstraintException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() SQLiteConstraintException ", ex);
                } catch (SQLiteDatabaseCorruptException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() SQLiteDatabaseCorruptException ", ex);
                } catch (SQLiteDiskIOException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() SQLiteDiskIOException ", ex);
                } catch (SQLiteFullException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() SQLiteFullException ", ex);
                } catch (SQLiteException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() SQLiteException ", ex);
                } catch (Resources.NotFoundException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() NotFoundException ", ex);
                } catch (IllegalArgumentException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() IllegalArgumentException ", ex);
                } catch (Exception e) {
                    LogUtils.e("StatisticDBHandler", "insert() Exception ", e);
                }
            } else {
                LogUtils.e("StatisticDBHandler", "Database is not opened");
            }

            return rowID;
        }
    }

    /**
     * Returns an open cursor that the caller must close, or null on failure; the lock covers only
     * obtaining the cursor, not reading its rows.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor = db.rawQuery(sql, selectionArgs);
                    } else {
                        cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                    }
                } catch (SQLiteException ex) {
                    LogUtils.e("StatisticDBHandler", "update() SQLiteException ", ex);
                } catch (Exception e) {
                    LogUtils.e("StatisticDBHandler", "insert() Exception ", e);
                }
            }
        } else {
            LogUtils.e("StatisticDBHandler", "Database is not opened");
        }

        return cursor;
    }

    public int update2(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // An empty value set updates nothing and returns 0 without opening the database.
        if (values.size() <= 0) {
            return 0;
        } else {
            // Number of updated rows; stays 0 when the helper is missing or any exception is
            // caught.
            int n = 0;
            // 避免程序出现异常
            if (dbHelper != null) {
                try {
                    synchronized (dbHelper) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        if (!(db instanceof SQLiteDatabase)) {
                            n = db.update(table, values, whereClause, whereArgs);
                        } else {
                            n = NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
                        }
                    }
                } catch (SQLiteConstraintException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() SQLiteConstraintException ", ex);
                } catch (SQLiteDatabaseCorruptException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() SQLiteDatabaseCorruptException ", ex);
                } catch (SQLiteDiskIOException ex) {
                    LogUtils.e("StatisticDBHandler", "update() SQLiteDiskIOException ", ex);
                } catch (SQLiteFullException ex) {
                    LogUtils.e("StatisticDBHandler", "update() SQLiteFullException ", ex);
                } catch (SQLiteException ex) {
                    LogUtils.e("StatisticDBHandler", "update() SQLiteException ", ex);
                } catch (Resources.NotFoundException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() NotFoundException ", ex);
                } catch (IllegalArgumentException ex) {
                    LogUtils.e("StatisticDBHandler", "insert() IllegalArgumentException ", ex);
                } catch (Exception e) {
                    LogUtils.e("StatisticDBHandler", "insert() Exception ", e);
                }
            } else {
                LogUtils.e("StatisticDBHandler", "mDBnull,Database is not opened");
            }

            return n;
        }
    }

    @NBSInstrumented
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, String dbName) {
            // No CursorFactory is passed, so the platform default cursor is used; raising the last
            // argument makes SQLiteOpenHelper call onUpgrade with the old and new version.
            super(context, dbName, null, 1);
        }

        private void upgradeVersions(final SQLiteDatabase db,
                                     int oldVersion, final int newVersion) {
            // Applies each step in order, e.g. going from 1 to 3 calls upgradeToVersion for 2 and
            // then 3; when the versions are equal the loop does not run.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                upgradeToVersion(db, version);
            }
        }

        private void upgradeToVersion(final SQLiteDatabase db, final int version) {
            // Holds one case per schema version to migrate to; with only a default branch, every
            // step leaves the database unchanged.
            switch (version) {
                default:
                    break;
            }
        }

        /**
         * Called by SQLiteOpenHelper only when the database file does not yet exist. record_time
         * and data_length hold millisecond and byte-count longs, and key is the column queryByKey
         * and the update in AbsStatisticStrategy match on.
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE traffic (_id TEXT PRIMARY KEY,key TEXT,data_length INTEGER,data_type INTEGER,record_count INTEGER,record_time INTEGER);");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE traffic (_id TEXT PRIMARY KEY,key TEXT,data_length INTEGER,data_type INTEGER,record_count INTEGER,record_time INTEGER);");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeVersions(db, oldVersion, newVersion);
        }
    }
}
