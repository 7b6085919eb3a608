/*
 * Opens the download.db SQLite database at schema version 3 through a lazily created singleton. On
 * first open it creates the download table from DownloadTableSchema, and on upgrade it adds
 * columns to file_detailed. setContext must run before the first getInstance, because the helper
 * is built with whatever context is stored at that moment. SQLiteOpenHelper calls onCreate or
 * onUpgrade when the database is opened, and onUpgrade walks every version between the old and new
 * one in order, so each step adds only what its own version introduced.
 */
package com.common.sdk.net.download.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.sdk.net.a.util.DownloadLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented //数据库对象的Helper类,主要用于创建数据表、升级数据表
public class DownloadDatabase extends SQLiteOpenHelper {

    /**
     * Built once by getInstance and kept for the life of the process; later setContext calls do
     * not change it.
     */
    private static DownloadDatabase instance = null;

    private static Context appContext = null;


    /**
     * 构造方法私有化
     *
     * @param context 上下文
     */
    private DownloadDatabase(Context context) {
        // 调用父类的构造器创建一个数据库
        super(context, "download.db", null, 3);
    }

    /**
     * 单例实现
     *
     * @return DownloadDatabase
     */
    public static DownloadDatabase getInstance() {
        // 单例实现
        if (instance == null) {
            // 防止多线程情况下,重复创建对象
            synchronized (DownloadDatabase.class) {
                // 防止多线程情况下,重复创建对象
                if (instance == null) {
                    // The constructor hands appContext to SQLiteOpenHelper, so this gets null if
                    // setContext has not yet run.
                    instance = new DownloadDatabase(appContext); // 创建对象
                }
            }
        }
        return instance;
    }

    /**
     * 设置上下文context
     *
     * @param context 上下文
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * 建表方法
     *
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 获取建表的sql
        String sql = DownloadTableSchema.getCreateTableSql();
        // 建表
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /**
     * 升级数据库库版本
     *
     * @param db         数据库
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DownloadLog.logDebug("onUpgrade:" + oldVersion + "," + newVersion);
        // 如果旧版本不低于新版本，就不需要进行升级
        if (oldVersion >= newVersion) {
            // Equal versions and downgrades leave the schema unchanged.
            return;
        }

        // 更新数据库
        upgradeRange(db, oldVersion, newVersion);
    }

    /**
     * 更新数据库版本
     *
     * @param db         数据库
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    private void upgradeRange(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Applies each intermediate version in turn: old 1 and new 3 run step 2 then step 3, while
        // old 2 runs only step 3.
        while (version < newVersion) {
            version += 1;
            // 更新数据库
            upgradeStep(db, oldVersion, version);
        }
    }

    /**
     * Downward compatibility, upgrade under database, without clearing up the download task
     *
     * @param db         SQLiteDatabase
     * @param oldVersion oldVersion
     * @param version    newVersion
     */
    private void upgradeStep(SQLiteDatabase db, int oldVersion, int version) {
        // Versions with no case, such as 1, change nothing; each case adds one column with ALTER
        // TABLE, so existing rows and download tasks are kept.
        switch (version) {
            case 2:
                String sql = buildAddColumnSql("file_detailed", "suffix_name", "char");
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                } else {
                    db.execSQL(sql);
                }
                break;
            case 3:
                String downloadSource = buildAddColumnSql("file_detailed", "download_source", "integer");
                if (db instanceof SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL(db, downloadSource);
                } else {
                    db.execSQL(downloadSource);
                }
                break;
        }
    }

    /**
     * Builds an ALTER TABLE ... ADD COLUMN statement with the column name in square brackets,
     * which SQLite accepts as identifier quotes; for file_detailed, suffix_name and char it yields
     * ALTER TABLE file_detailed  ADD COLUMN  [suffix_name] char, and the doubled spaces do no
     * harm.
     */
    private String buildAddColumnSql(String tableName, String columnName, String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("ALTER").append(" ");
        builder.append("TABLE").append(" ");
        builder.append(tableName).append(" ");
        builder.append(" ").append("ADD").append(" ").append("COLUMN").append(" ");
        builder.append(" ").append("[" + columnName + "]").append(" ").append(type);
        return builder.toString();
    }

}
