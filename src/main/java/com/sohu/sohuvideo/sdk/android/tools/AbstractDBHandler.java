/*
 * Routes each table name to one of two SQLite helpers and offers synchronous and callback-based
 * query, insert, replace, update and delete calls on them. Each synchronous call picks its helper
 * with getSQLiteOpenHelper and locks on that helper for the database work. Most calls return a
 * failure value (-1, 0, false or null) instead of throwing, both when no helper is set and when
 * the operation fails. The async variants queue work on one background thread, call the
 * synchronous methods there, and post the outcome to the main-thread Handler. Batch methods hold
 * the helper lock across beginTransaction, their loop and endTransaction, so a batch that returns
 * before setTransactionSuccessful is rolled back.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBCommonExecuteResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBDeleteResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBExecuteResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBInsertResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBQueryResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBReplaceResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBUpdateOrInsertResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBUpdateResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each async method hands its callback a result through mHandler, with two exceptions:
 * deleteListAsync reports mismatched arrays directly on the calling thread, and async calls
 * rejected for empty ContentValues never call the callback at all.
 */
@NBSInstrumented
public class AbstractDBHandler {
    private static final String     TAG                    = "SQLiteDBHandler";

    public static final int         DEFAULT_UPDATE_COUNT   = 0;
    public static final int         DEFAULT_DELETE_COUNT   = 0;
    public static final int         DEFAULT_TASK_ID        = -1;
    public static final int         DATABASE_VERSION       = 29;

    /**
     * Serves every table for which DBUtils.isBelongToDownloadDB returns false, including names
     * that no database holds.
     */
    protected SQLiteOpenHelper      mOtherDatabaseHelper;
    /**
     * Serves the tables that DBUtils.isBelongToDownloadDB accepts; while it is null, every call on
     * those tables fails as "not opened".
     */
    protected SQLiteOpenHelper      mDownloadDatabaseHelper;
    protected SQLiteOpenHelper      mMiniSdkDatabaseHelper;
    protected SQLiteOpenHelper      mMiniSdkSecondDatabaseHelper;
    protected SQLiteOpenHelper      mMiniSdkThirdDatabaseHelper;

    /**
     * Bound to the main looper, so every posted onSuccess or onError runs on the main thread,
     * after the background task that posted it has moved on.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread runs the async tasks one at a time in submission order, so a
     * queryAsync submitted after an insertAsync on this handler sees that insert.
     */
    protected ExecutorService mDBExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());

    /**
     * Neither constructor assigns a helper, so every operation logs "not opened" and returns its
     * failure value until mDownloadDatabaseHelper or mOtherDatabaseHelper has been assigned.
     */
    public AbstractDBHandler(Context context) {
    }

    public AbstractDBHandler(Context context, String name, int version) {
    }

    /**
     * 事务操作
     */
    protected void beginTransaction(final String tableName) {
        // The helper is looked up again inside the try; both lookups pass the same name and route
        // to the same field.
        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            // SQLiteDatabase binds a transaction to the thread that began it, so
            // setTransactionSuccessful and endTransaction must later be called from this same
            // thread.
            synchronized (dbHelper) {
                // A failed begin is only logged; the caller carries on and its later writes run
                // outside any transaction.
                try {
                    LogUtils.d(TAG, "Database beginTransaction");
                    getSQLiteOpenHelper(tableName).getWritableDatabase().beginTransaction();
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }
    }

    /**
     * Locks this object, a separate monitor from the helpers that the database calls lock.
     * Example: a name that isBelongToDownloadDB accepts returns mDownloadDatabaseHelper; any other
     * name returns mOtherDatabaseHelper. A null result means the chosen field is unset, and every
     * caller treats it as "not opened".
     */
    protected synchronized SQLiteOpenHelper getSQLiteOpenHelper(String tableName) {
        SQLiteOpenHelper dbHelper;
        if (DBUtils.isBelongToDownloadDB(tableName)) {
            dbHelper = mDownloadDatabaseHelper;
            if (dbHelper == null) {
                LogUtils.e(TAG, "Database is not opened");
                return null;
            }
        } else {
            dbHelper = mOtherDatabaseHelper;
            if (dbHelper == null) {
                LogUtils.e(TAG, "Database is not opened");
                    return null;
            }
        }

        return dbHelper;
    }

    /**
     * Marks the current thread's transaction so endTransaction commits it; with no open
     * transaction on this thread SQLiteDatabase throws, which is logged here and swallowed.
     */
    protected void setTransactionSuccessful(final String tableName) {
        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                    LogUtils.d(TAG, "Database setTransactionSuccessful");
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }
    }

    /**
     * Commits when the transaction was marked successful and rolls back otherwise; public so a
     * caller can close a transaction it opened with beginTransaction. Errors, including a failed
     * commit, are only logged, so the caller cannot tell commit from failure.
     */
    public void endTransaction(final String tableName) {
        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    dbHelper.getWritableDatabase().endTransaction();
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }
    }

    /**
     * Same as endTransaction but returns false when endTransaction throws or no helper is set,
     * letting insertListAsync tell a finished commit from a failed one.
     */
    private boolean endTransactionChecked(final String tableName) {
        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper == null) {
            LogUtils.e(TAG, "Database is not opened");
            return false;
        }
        synchronized (dbHelper) {
            try {
                dbHelper.getWritableDatabase().endTransaction();
                return true;
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
                return false;
            }
        }
    }

    /**
     * Falls back to this when no helper is set, because synchronized on a null reference throws
     * NullPointerException; the batch then still runs and fails through the "not opened" paths.
     */
    private Object getTransactionLock(String tableName) {
        SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        return dbHelper != null ? dbHelper : this;
    }

    /**
     * Both steps share one try, so an exception from setTransactionSuccessful skips endTransaction
     * and leaves the transaction open on this thread.
     */
    public void endTransactionSuccessful(final String tableName) {
        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    dbHelper.getWritableDatabase().setTransactionSuccessful();
                    dbHelper.getWritableDatabase().endTransaction();
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }
    }

    /**
     * Only SQLException and its subclasses, which include SQLiteException, are caught and logged;
     * there is no return value, so a failed statement is visible only in the log.
     */
    public void execSQL(String tableName, String sql) {
        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    // A non-null database always passes this instanceof check, so the statement
                    // goes through NBSSQLiteInstrumentation's matching method.
                    if(writableDatabase instanceof SQLiteDatabase){
                        NBSSQLiteInstrumentation.execSQL( writableDatabase , sql );
                    }else{
                        writableDatabase.execSQL(sql);
                    }
                } catch (SQLException e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }
    }

    /**
     * Runs a raw SQL query on the readable database. It returns null when no helper is set or the
     * query throws. The cursor is returned open and the caller must close it.
     */
    public Cursor query(String tableName, String sql, String[] selectionArgs) {
        SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        Cursor cur = null;
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
                    if(writableDatabase instanceof SQLiteDatabase){
                        cur = NBSSQLiteInstrumentation.rawQuery( writableDatabase , sql , selectionArgs );
                    }else{
                        cur = writableDatabase.rawQuery(sql, selectionArgs);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "query() rawQuery() error!!!", e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }

        return cur;
    }

    public long insert(final String tableName, final String nullColumnHack, final ContentValues cv) {
        // -1 is the failure value throughout: returned for empty ContentValues without touching
        // the database, for a missing helper, and when insertOrThrow throws.
        long rowid = -1;
        // cv must be non-null; its size is read before any other check.
        if (cv.size() <= 0) {
            return rowid;
        }

        SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    if(writableDatabase instanceof SQLiteDatabase){
                        rowid = NBSSQLiteInstrumentation.insertOrThrow( writableDatabase , tableName, nullColumnHack, cv );
                    }else{
                        rowid = writableDatabase.insertOrThrow( tableName, nullColumnHack, cv);
                    }
                } catch (SQLException e) {
                    // insertOrThrow reports constraint and other SQL errors as SQLException, which
                    // lands here and leaves rowid at -1.
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }

        return rowid;
    }

    /**
     * Empty ContentValues return at once and the callback is never called. Otherwise the insert
     * runs on the worker thread and its outcome is posted: onError for -1, or onSuccess with the
     * new row id.
     */
    public void insertAsync(final String tableName, final String nullColumnHack, final ContentValues cv, final IDBInsertResult callback) {

        if (cv.size() <= 0) {
            return;
        }
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // preRunMethod and the sufRunMethod at the end of run are kept paired on every
                // path out of the body; the batch tasks put sufRunMethod in finally so their early
                // returns still reach it.
                NBSRunnableInstrumentation.preRunMethod(this);
                long rowId;
                // SQLiteDatabase is a final class unrelated to this handler, so this check is
                // always false and the handler's own insert runs. The same pattern below always
                // takes its second branch as well.
                if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                    rowId = NBSSQLiteInstrumentation.insert( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, nullColumnHack, cv );
                }else{
                    rowId = AbstractDBHandler.this.insert(tableName, nullColumnHack, cv);
                }
                if (rowId == -1) {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } else {
                    final long row = rowId;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess(row);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public long insertList(final String tableName, ArrayList<ContentValues> cvs) {
        // An empty list returns 0 without opening a transaction.
        if (CollectionUtils.isEmpty(cvs)) return 0;

        // 事务操作
        synchronized (getTransactionLock(tableName)) {
            // The monitor taken by the synchronized block on getTransactionLock is held for the
            // whole batch, so other calls on the same helper from other threads wait until
            // endTransaction has run.
            beginTransaction(tableName);

            // Counts inserted rows. Example: for three ContentValues where the third insert
            // returns -1, the method returns 2, but the transaction is never marked successful and
            // both inserted rows are rolled back.
            long ret = 0;
            try {
                // 插入数据
                for (int index = 0; index < cvs.size(); index++) {
                    ContentValues vc = cvs.get(index);
                    long row;
                    // Each row takes the helper lock again inside insert; the reentrant monitor
                    // held here for the whole transaction allows it.
                    if(((Object) this) instanceof SQLiteDatabase){
                        row = NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) this , tableName, null, vc);
                    }else{
                        row = this.insert(tableName, null, vc);
                    }
                    if (row != -1) {
                        ret++;
                    } else {
                        // Returning here skips setTransactionSuccessful, so the finally block's
                        // endTransaction rolls back every insert of this batch.
                        return ret;
                    }
                }
                // 事务操作成功
                setTransactionSuccessful(tableName);
            } finally {
                // Runs on every exit, including an exception thrown out of the loop, so the
                // transaction is never left open on this thread.
                endTransaction(tableName);
            }

            return ret;
        }
    }

    public void insertListAsync(final String tableName, final ArrayList<ContentValues> cvs, final IDBCommonExecuteResult callback) {
        // There is no empty-list check: an empty list commits an empty transaction and posts
        // onSuccess.
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Set only after setTransactionSuccessful, so the finally block can tell a
                // completed loop from an early return.
                boolean marked = false;
                synchronized (getTransactionLock(tableName)) {
                    beginTransaction(tableName);

                    try {
                        // 插入数据
                        for (int index = 0; index < cvs.size(); index++) {
                            ContentValues vc = cvs.get(index);
                            long row;
                            if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                                row = NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, null, vc);
                            }else{
                                row = AbstractDBHandler.this.insert(tableName, null, vc);
                            }
                            // A failed insert posts onError and returns without marking the
                            // transaction, so the else branch of the finally block rolls back
                            // every row inserted so far.
                            if (row == -1) {
                                mHandler.post(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        if (callback != null) {
                                            callback.onError();
                                        }
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                });
                                return;
                            }
                        }
                        // 事务操作成功
                        setTransactionSuccessful(tableName);
                        marked = true;

                    } finally {
                        if (marked) {
                            // onSuccess is posted only after the commit has finished; a failed
                            // commit posts onError instead.
                            final boolean committed = endTransactionChecked(tableName);
                            mHandler.post(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    if (callback != null) {
                                        if (committed) {
                                            callback.onSuccess();
                                        } else {
                                            callback.onError();
                                        }
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                        } else {
                            // Reached after a failed insert; endTransaction then rolls back
                            // because the transaction was never marked successful.
                            endTransaction(tableName);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }
            }
        });
    }

    /**
     * 数据库删除更新插入操作
     */
    public int delete(String tableName, String whereCluause, String[] whereArgs) {

        // 0 covers three cases: a missing helper, a thrown exception, or a clause that matched no
        // rows.
        int retellipsize = 0;
        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);

        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    LogUtils.d(TAG, "Database start detele >>>table:" +
                            tableName + " whereClause:" + whereCluause +
                            " whereArgs:" + Arrays.toString(whereArgs));
                    // A null whereClause makes SQLiteDatabase delete every row of the table;
                    // updateOrDeleteInsertAsync relies on this.
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    if(writableDatabase instanceof SQLiteDatabase){
                        retellipsize = NBSSQLiteInstrumentation.delete( writableDatabase  , tableName, whereCluause, whereArgs);
                    }else{
                        retellipsize = writableDatabase.delete(tableName, whereCluause, whereArgs);
                    }
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }

        LogUtils.d(TAG, "Database after detele >>>affected: " + retellipsize);

        return retellipsize;
    }

    /**
     * Runs each whereClauses[i] with whereArgs[i] inside one transaction. Returns false when the
     * arrays differ in length, no helper is set, or a delete throws, which rolls the batch back. A
     * clause that deletes nothing still leaves the result true and the transaction committed.
     */
    public boolean deleteList(String tableName, String[] whereClauses, String[][] whereArgs) {

        boolean ret = true;
        // Each clause needs its own argument array; example: two clauses with one argument array
        // return false before any lookup or lock.
        if (whereClauses.length != whereArgs.length) {
            ret = false;
            return ret;
        }

        SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            synchronized (dbHelper) {
                // Called while this thread already holds the helper lock. Java monitors are
                // reentrant, so the nested lock in the transaction calls succeeds, and other
                // callers of this class on the same helper wait for the whole batch.
                beginTransaction(tableName);
                try {
                    for (int index = 0; index < whereClauses.length; index++) {
                        String whereClause = whereClauses[index];
                        String[] whereArgsString = whereArgs[index];
                        // Always false, as in insertAsync, so the second branch runs.
                        if(((Object) this) instanceof SQLiteDatabase){
                            NBSSQLiteInstrumentation.delete( (SQLiteDatabase) (Object) this , tableName, whereClause, whereArgsString);
                        }else{
                            try {
                                // This calls the instrumentation wrapper on the database directly
                                // rather than the handler's delete, so a thrown exception reaches
                                // the catch below instead of being swallowed. The deleted-row
                                // count is discarded.
                                NBSSQLiteInstrumentation.delete( dbHelper.getWritableDatabase() , tableName, whereClause, whereArgsString);
                            } catch (Exception e) {
                                LogUtils.printStackTrace(e);
                                ret = false;
                                // Returning here skips setTransactionSuccessful, so endTransaction
                                // in the finally block undoes the clauses that already ran.
                                return ret;
                            }
                        }
                    }
                    setTransactionSuccessful(tableName);
                } finally {
                    endTransaction(tableName);
                }
            }
        } else {
            // No helper: nothing is deleted and no transaction is opened.
            ret = false;
        }

        return ret;
    }

    public void deleteListAsync(final String tableName, final String[] whereClauses, final String[][] whereArgs, final IDBDeleteResult callback) {
        // Mismatched arrays call onError directly on the calling thread, not through mHandler, and
        // nothing is queued.
        if (whereClauses.length != whereArgs.length) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Holds the helper lock for the whole batch on the worker thread, as insertList
                // does.
                synchronized (getTransactionLock(tableName)) {
                beginTransaction(tableName);
                int total = 0;
                try {
                    for (int index = 0; index < whereClauses.length; index++) {
                        String whereClause = whereClauses[index];
                        String[] whereArgsString = whereArgs[index];
                        if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                            total += NBSSQLiteInstrumentation.delete( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, whereClause, whereArgsString);
                        }else{
                            // delete catches its own errors and returns 0, so a failing clause
                            // neither stops the batch nor prevents the commit. Example: clauses
                            // removing 2, 0 and 3 rows post onSuccess(5).
                            total += AbstractDBHandler.this.delete(tableName, whereClause, whereArgsString);
                        }
                    }
                    // Reached for every batch that does not throw, so onSuccess is reported even
                    // when the total is 0, unlike deleteAsync.
                    setTransactionSuccessful(tableName);
                    final int affected = total;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess(affected);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } finally {
                    endTransaction(tableName);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
                }
            }
        });
    }

    /**
     * The callback receives onError when the count is 0 and onSuccess with the count otherwise.
     */
    public void deleteAsync(final String tableName, final String whereCluause, final String[] whereArgs, final IDBDeleteResult callback) {

        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                int retellipsize;
                if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                    retellipsize = NBSSQLiteInstrumentation.delete( (SQLiteDatabase) (Object) AbstractDBHandler.this  , tableName, whereCluause, whereArgs);
                }else{
                    retellipsize = AbstractDBHandler.this.delete(tableName, whereCluause, whereArgs);
                }
                // 0 comes from a missing helper, a swallowed exception, or a clause that matched
                // nothing, and all three are reported as onError.
                if (retellipsize == 0) {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });

                } else {
                    final int affected = retellipsize;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess(affected);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

    }

    /**
     * Replaces the rows selected by whereClause with cvs inside one transaction on the worker
     * thread, so either the delete and all inserts take effect together or none of them do.
     */
    public void deleteAndInsertListAsync(final String tableName, final String whereClause, final String[] whereArgs,
                                         final ArrayList<ContentValues> cvs, final IDBCommonExecuteResult callback) {
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                synchronized (getTransactionLock(tableName)) {
                beginTransaction(tableName);

                try {
                    if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                        NBSSQLiteInstrumentation.delete( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, whereClause, whereArgs);
                    }else{
                        // The deleted count is ignored; a clause that matches nothing still
                        // proceeds to the inserts.
                        AbstractDBHandler.this.delete(tableName, whereClause, whereArgs);
                    }
                    // 插入数据
                    for (int index = 0; index < cvs.size(); index++) {
                        // Example: with three ContentValues where the second is empty, insert
                        // returns -1, onError is posted, and the rollback restores the rows the
                        // delete had removed.
                        ContentValues vc = cvs.get(index);
                        long row;
                        if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                            row = NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, null, vc);
                        }else{
                            row = AbstractDBHandler.this.insert(tableName, null, vc);
                        }
                        if (row == -1) {
                            mHandler.post(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                            // Returning skips setTransactionSuccessful, so endTransaction in the
                            // finally block rolls back the delete together with any rows already
                            // inserted.
                            return;
                        }
                    }
                    // 事务操作成功
                    setTransactionSuccessful(tableName);
                    // An empty cvs list reaches here right after the delete, so the net effect is
                    // a committed delete and onSuccess.
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });

                } finally {
                    endTransaction(tableName);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
                }
            }
        });
    }

    public int updateList(String tableName, ContentValues cv, String[] whereClauses, String[][] whereArgs) {
        // Empty ContentValues return 0 without opening a transaction.
        if (cv.size() <= 0) {
            return 0;
        }

        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);

        if (dbHelper != null) {
            synchronized (dbHelper) {

                int ret = 0;

                beginTransaction(tableName);
                try {
                    // whereArgs is indexed by the same position as whereClauses without a length
                    // check; a shorter whereArgs throws ArrayIndexOutOfBoundsException, which
                    // leaves through finally and rolls the batch back.
                    for (int index = 0; index < whereClauses.length; index++) {
                        int affectedNum;
                        // Nothing here catches an exception from the update; it propagates to the
                        // caller after endTransaction has rolled back the unmarked transaction.
                        final SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        final String whereClause = whereClauses[index];
                        final String[] whereArg = whereArgs[index];
                        if(writableDatabase instanceof SQLiteDatabase){
                            affectedNum = NBSSQLiteInstrumentation.update( writableDatabase , tableName, cv, whereClause, whereArg );
                        }else{
                            affectedNum = writableDatabase.update(tableName, cv, whereClause, whereArg);
                        }
                        // ret counts clauses processed, not rows changed. Example: three clauses
                        // matching 5, 0 and 2 rows return 3.
                        if (affectedNum != -1) {
                            ret++;
                        } else {
                            // Returning here skips setTransactionSuccessful, so the earlier
                            // updates are rolled back by the finally block.
                            return ret;
                        }
                    }
                    setTransactionSuccessful(tableName);
                } finally {
                    endTransaction(tableName);
                }

                return ret;
            }
        } else {
            LogUtils.e(TAG, "mDBnull,Database is not opened");
        }
        // Reached only when no helper is set.
        return 0;
    }

    /**
     * Unlike insertAsync there is no empty-ContentValues check; the values go straight to replace
     * on the worker thread, and -1 is posted as onError, any other value as onSuccess with that
     * row id.
     */
    public void replaceAsync(final String tableName, final String nullColumnHack, final ContentValues cv, final IDBReplaceResult callback) {

        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                long rowReplace;
                if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                    rowReplace = NBSSQLiteInstrumentation.replace( (SQLiteDatabase) (Object) AbstractDBHandler.this  , tableName, nullColumnHack, cv );
                }else{
                    rowReplace = AbstractDBHandler.this.replace(tableName, nullColumnHack, cv);
                }
                if(rowReplace == -1){
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if(callback != null){
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }else{
                    final long row = rowReplace;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if(callback != null){
                                callback.onSuccess(row);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * replace inserts the row, first removing any existing row that conflicts on a unique
     * constraint, and returns the new row id.
     */
    public long replace(String tableName, String nullColumnHack, ContentValues cv){

        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);

        // Stays -1 when no helper is set or the replace throws, because every exception is caught
        // and logged.
        long row = -1;
        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    if(writableDatabase instanceof SQLiteDatabase){
                        row = NBSSQLiteInstrumentation.replace( writableDatabase , tableName, nullColumnHack, cv );
                    }else{
                        row = writableDatabase.replace(tableName, nullColumnHack, cv);
                    }
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }

        return row;
    }

    public int update(String tableName, ContentValues cv, String whereClause, String[] whereArgs) {
        // Empty ContentValues return 0, the same value as an update that matched no rows.
        if (cv.size() <= 0) {
            return 0;
        }

        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);

        int ret = 0;
        if (dbHelper != null) {
            // The try encloses the lock, so lookup of the writable database is covered too.
            // SQLiteDiskIOException is a subclass of SQLiteException and must be caught first; any
            // other exception type propagates to the caller.
            try {
                synchronized (dbHelper) {
                    final SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    if(writableDatabase instanceof SQLiteDatabase){
                        ret = NBSSQLiteInstrumentation.update( writableDatabase , tableName, cv, whereClause, whereArgs );
                    }else {
                        ret = writableDatabase.update( tableName, cv, whereClause, whereArgs );
                    }
                }
            }catch(SQLiteDiskIOException e){
                LogUtils.e(TAG, "", e);
            }catch(SQLiteException e){
                LogUtils.e(TAG, "", e);
            }
        } else {
            LogUtils.e(TAG, "mDBnull,Database is not opened");
        }

        // Number of rows changed; 0 also stands for empty input, a missing helper, or a caught
        // SQLite error.
        return ret;
    }

    public void updateAsync(final String tableName, final ContentValues cv, final String whereClause, final String[] whereArgs, final IDBUpdateResult callback) {

        // Empty ContentValues return without queuing work or calling the callback.
        if (cv.size() <= 0) {
            return;
        }

        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                int affectedNum;
                if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                    affectedNum = NBSSQLiteInstrumentation.update( (SQLiteDatabase) (Object) AbstractDBHandler.this  , tableName, cv, whereClause, whereArgs);
                }else{
                    affectedNum = AbstractDBHandler.this.update(tableName, cv, whereClause, whereArgs);
                }
                // Zero matching rows are reported as onError, the same as a missing helper or a
                // caught SQLite error.
                if(affectedNum == 0){
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if(callback != null){
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }else{
                    final int affected = affectedNum;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if(callback != null){
                                callback.onSuccess(affected);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Empty ContentValues return without queuing work or calling the callback. On the worker
     * thread an update runs first; only when it changes no rows is the table cleared and cv
     * inserted.
     */
    public void updateOrDeleteInsertAsync(final String tableName, final ContentValues cv, final String whereClause, final String[] whereArgs, final IDBUpdateOrInsertResult callback) {
        if(cv.size() <= 0){
            return;
        }
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                int affectedNum;
                if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                    affectedNum = NBSSQLiteInstrumentation.update( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, cv, whereClause, whereArgs);
                }else{
                    affectedNum = AbstractDBHandler.this.update(tableName, cv, whereClause, whereArgs);
                }
                // The update, delete and insert are separate calls, each taking the helper lock on
                // its own and with no transaction around them, so a synchronous call from another
                // thread can run between them. If the insert then fails, the table stays empty and
                // onError is posted.
                if(affectedNum == 0){
                    // nothing updated: clear the table, then insert the values
                    if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                        NBSSQLiteInstrumentation.delete( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, null, null);
                    }else{
                        // Null whereClause and whereArgs delete every row in the table, not only
                        // rows matching the update's clause.
                        AbstractDBHandler.this.delete(tableName, null, null);
                    }
                    long rowId;
                    if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                        rowId = NBSSQLiteInstrumentation.insert( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, null, cv );
                    }else{
                        rowId = AbstractDBHandler.this.insert(tableName, null, cv);
                    }
                    if(rowId == -1){
                        mHandler.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if(callback != null){
                                    callback.onError();
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }else{
                        final long id = rowId;
                        mHandler.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if(callback != null){
                                    // The first argument tells the paths apart: 1 for an insert,
                                    // with the new row id. Example: an update changing 2 rows
                                    // instead posts onSuccess(0, 2).
                                    callback.onSuccess(1, id);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                }else{
                    final int affected = affectedNum;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if(callback != null){
                                callback.onSuccess(0, affected);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Empty ContentValues return without queuing work or calling the callback.
     */
    public void updateOrInsertAsync(final String tableName, final ContentValues cv, final String whereClause, final String[] whereArgs, final IDBUpdateOrInsertResult callback) {
        if(cv.size() <= 0){
            return;
        }
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                int affectedNum;
                if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                    affectedNum = NBSSQLiteInstrumentation.update( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, cv, whereClause, whereArgs);
                }else{
                    affectedNum = AbstractDBHandler.this.update(tableName, cv, whereClause, whereArgs);
                }
                // update also returns 0 after a caught SQLite error, so a failed update falls
                // through to the insert attempt as well as a missing row.
                if(affectedNum == 0){
                    long rowId;
                    if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                        rowId = NBSSQLiteInstrumentation.insert( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName, null, cv );
                    }else{
                        rowId = AbstractDBHandler.this.insert(tableName, null, cv);
                    }
                    if(rowId == -1){
                        mHandler.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if(callback != null){
                                    callback.onError();
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }else{
                        final long id = rowId;
                        mHandler.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if(callback != null){
                                    // 1 with the new row id for the insert path; the update path
                                    // posts 0 with the number of rows changed.
                                    callback.onSuccess(1, id);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                }else{
                    final int affected = affectedNum;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if(callback != null){
                                callback.onSuccess(0, affected);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Returns false for empty ContentValues, a missing helper (without logging) or a failed
     * insert, and true otherwise.
     */
    public boolean updateOrInsert(String tableName, ContentValues cv, String whereClause, String[] whereArgs) {
        boolean bRet = false;

        if (cv.size() <= 0) {
            return bRet;
        }

        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);

        if (dbHelper != null) {
            // The helper lock is held across both the update and the insert; the nested
            // synchronized calls succeed because Java monitors are reentrant, so no other thread's
            // call on this helper can run between the two steps.
            synchronized (dbHelper) {
                int affectedRows = 0;
                if(((Object) this) instanceof SQLiteDatabase){
                    affectedRows = NBSSQLiteInstrumentation.update( (SQLiteDatabase) (Object) this , tableName, cv, whereClause, whereArgs );
                }else{
                    // Always takes this branch, as in insertAsync; update returns 0 both for no
                    // matching row and for a caught SQLite error.
                    affectedRows = this.update(tableName, cv, whereClause, whereArgs);
                }
                if (affectedRows == 0) {
                    long rowId;
                    if(((Object) this) instanceof SQLiteDatabase){
                        rowId = NBSSQLiteInstrumentation.insert( (SQLiteDatabase) (Object) this , tableName, null, cv);
                    }else{
                        rowId = this.insert(tableName, null, cv);
                    }
                    // Example: an update matching no rows followed by an insert returning row id 7
                    // gives true; an insert returning -1 gives false.
                    if (rowId == -1) {
                        return bRet;
                    }
                }
                bRet = true;
            }
        }

        return bRet;
    }

    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // Same query with distinct set to false.
        return query(false, tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Errors from getReadableDatabase or the query are caught and logged, and the method returns
     * null; a returned cursor is open and the caller must close it.
     */
    public Cursor query(boolean distinct, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {

        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);

        if (dbHelper != null) {
            synchronized (dbHelper) {
                try {
                    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                    // Returning from inside the synchronized block releases the helper lock as the
                    // cursor is handed back.
                    if(readableDatabase instanceof SQLiteDatabase){
                        return NBSSQLiteInstrumentation.query( readableDatabase , distinct, tableName,
                                columns, selection, selectionArgs, groupBy, having, orderBy, null);
                    }else{
                        return readableDatabase.query(distinct, tableName, columns, selection,
                                selectionArgs, groupBy, having, orderBy, null);
                    }
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }

        return null;
    }

    /**
     * Runs the non-distinct query on the worker thread; a null cursor posts onError, otherwise the
     * open cursor goes to onSuccess on the main thread, where the callback takes over closing it.
     */
    public void queryAsync(final String tableName, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy,
                           final String having, final String orderBy, final IDBQueryResult callback) {
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                Cursor cursor = null;
                if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                    cursor = NBSSQLiteInstrumentation.query( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName,
                            columns, selection, selectionArgs, groupBy, having, orderBy);
                }else{
                    // Always taken, as in insertAsync; query returns null on any error, which
                    // becomes onError below.
                    cursor = AbstractDBHandler.this.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
                }
                if (cursor == null) {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } else {
                    final Cursor finalCursor = cursor;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess(finalCursor);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Same flow as the non-distinct queryAsync, with distinct passed through to query.
     */
    public void queryAsync(final boolean distinct, final String tableName, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy,
                           final String having, final String orderBy, final IDBQueryResult callback) {
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor cursor = AbstractDBHandler.this.query(distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
                if (cursor == null) {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess(cursor);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Runs the raw SQL query on the worker thread; null, from a missing helper or an error, posts
     * onError, and an open cursor posts onSuccess.
     */
    public void queryAsync(final String tableName, final String sql, final String[] selectionArgs, final IDBQueryResult callback) {
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor cursor = AbstractDBHandler.this.query(tableName, sql, selectionArgs);
                if (cursor == null) {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess(cursor);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Errors from the limit query are not caught in query; they are logged here and reported
     * through onError.
     */
    public void queryAsync(final String tableName, final String[] columns, final String selection, final String[] selectionArgs,
                           final String groupBy, final String having, final String orderBy, final String limit, final IDBQueryResult callback) {
        // Every error from the query, including those thrown while opening the database, ends as a
        // null cursor and so as onError.
        mDBExecutor.execute(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                Cursor cursor = null;
                try {
                    if(((Object) AbstractDBHandler.this) instanceof SQLiteDatabase){
                        cursor = NBSSQLiteInstrumentation.query( (SQLiteDatabase) (Object) AbstractDBHandler.this , tableName,
                                columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                    }else{
                        cursor = AbstractDBHandler.this.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                    }
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
                if (cursor == null) {
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onError();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } else {
                    final Cursor finalCursor = cursor;
                    mHandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (callback != null) {
                                callback.onSuccess(finalCursor);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Nothing here catches exceptions: errors from getReadableDatabase or the query propagate to
     * the caller. It returns null only when no helper is set.
     */
    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {

        final SQLiteOpenHelper dbHelper = getSQLiteOpenHelper(tableName);
        if (dbHelper != null) {
            synchronized (dbHelper) {
                final SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                // A non-null database always passes this check, so the limit query goes through
                // NBSSQLiteInstrumentation's matching method.
                if(readableDatabase instanceof SQLiteDatabase){
                    return NBSSQLiteInstrumentation.query( readableDatabase , tableName,
                            columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                }
                return readableDatabase.query(tableName, columns, selection, selectionArgs,groupBy, having, orderBy, limit);
            }
        } else {
            LogUtils.e(TAG, "Database is not opened");
        }

        return null;
    }

}
