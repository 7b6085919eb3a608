/*
 * Room database holding msg_table and session_table, with one database file per logged-in account,
 * named by passport id. getInstance checks the login, records the passport id, then either reuses
 * a cached instance or builds a new one. Either way it points DaoController at that database's
 * single-thread query executor. The four Migration objects upgrade the schema one version at a
 * time from 1 to 5 by adding columns. Each statement goes through NBSSQLiteInstrumentation when
 * the handle is a framework SQLiteDatabase.
 */
package com.sohu.sohuvideo.sohupush.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.bean.Session;
import com.sohu.sohuvideo.sohupush.data.c.MsgDao;
import com.sohu.sohuvideo.sohupush.data.c.SessionDao;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The version must equal the target of the newest Migration given to the builder; raising it
 * without a matching migration makes Room fail when it opens an older file.
 */
@Database(entities = { Msg.class, Session.class }, version = 5)
public abstract class SocketDatabase extends RoomDatabase {

    // Caches open databases, one per passport id, so switching accounts and back reuses the
    // earlier instance instead of building a second one for the same file.
    private static HashMap<String, SocketDatabase> instancesByPassportId = new HashMap<>();
    // getInstance sets this before it calls buildDatabase2, which uses it as the database file
    // name.
    private static String currentPassportId = null;

    // Holds the database of the most recently resolved logged-in account; it is returned unchanged
    // when no user is logged in, and it is null if no login has occurred yet.
    private static SocketDatabase instance = null;

    // Each migration casts to Object first so the instanceof test against the final framework
    // SQLiteDatabase class compiles. When the test matches, the statement goes through
    // NBSSQLiteInstrumentation.execSQL; otherwise it goes straight to execSQL. This step adds
    // is_my_attention to session_table as non-null with default 0.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL("ALTER TABLE `session_table` ADD COLUMN `is_my_attention` INTEGER NOT NULL DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `session_table` ADD COLUMN `is_my_attention` INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    // Adds animation_already_do to msg_table as NOT NULL DEFAULT 0, matching Msg's defaultValue so
    // that Room's schema check after migration passes, and adds s_animation_already_do to
    // session_table with no NOT NULL.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.execSQL("ALTER TABLE `msg_table` ADD COLUMN `animation_already_do` INTEGER NOT NULL DEFAULT 0");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `msg_table` ADD COLUMN `animation_already_do` INTEGER NOT NULL DEFAULT 0");
                }

                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.execSQL("ALTER TABLE `session_table` ADD COLUMN `s_animation_already_do` INTEGER DEFAULT 0");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `session_table` ADD COLUMN `s_animation_already_do` INTEGER DEFAULT 0");
                }
        }
    };

    // Adds the nullable text columns risk_msg and s_risk_msg; with DEFAULT NULL, existing rows get
    // a null value.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
                //消息表添加风险字段
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.execSQL("ALTER TABLE `msg_table` ADD COLUMN `risk_msg` TEXT DEFAULT NULL");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `msg_table` ADD COLUMN `risk_msg` TEXT DEFAULT NULL");
                }
                //会话表添加风险状态字段
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.execSQL("ALTER TABLE `session_table` ADD COLUMN `s_risk_msg` TEXT DEFAULT NULL");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `session_table` ADD COLUMN `s_risk_msg` TEXT DEFAULT NULL");
                }
        }
    };

    // A file at version 4 runs only this step, while one at version 1 runs all four migrations in
    // order. It adds rel_msg_id, quick_reply_emoji and pugc_video_type to msg_table and their
    // s_-prefixed counterparts to session_table. The two integer columns in msg_table are NOT NULL
    // DEFAULT 0 to match Msg's defaultValue annotations.
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL("ALTER TABLE `msg_table` ADD COLUMN `rel_msg_id` INTEGER NOT NULL DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `msg_table` ADD COLUMN `rel_msg_id` INTEGER NOT NULL DEFAULT 0");
            }
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL("ALTER TABLE `session_table` ADD COLUMN `s_rel_msg_id` INTEGER DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `session_table` ADD COLUMN `s_rel_msg_id` INTEGER DEFAULT 0");
            }
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL("ALTER TABLE `msg_table` ADD COLUMN `quick_reply_emoji` TEXT DEFAULT NULL");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `msg_table` ADD COLUMN `quick_reply_emoji` TEXT DEFAULT NULL");
            }
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL("ALTER TABLE `session_table` ADD COLUMN `s_quick_reply_emoji` TEXT DEFAULT NULL");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `session_table` ADD COLUMN `s_quick_reply_emoji` TEXT DEFAULT NULL");
            }
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL("ALTER TABLE `msg_table` ADD COLUMN `pugc_video_type` INTEGER NOT NULL DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `msg_table` ADD COLUMN `pugc_video_type` INTEGER NOT NULL DEFAULT 0");
            }
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.execSQL("ALTER TABLE `session_table` ADD COLUMN `s_pugc_video_type` INTEGER DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE `session_table` ADD COLUMN `s_pugc_video_type` INTEGER DEFAULT 0");
            }
        }
    };

    public abstract MsgDao getMsgDao();
    public abstract SessionDao getSessionDao();

    // Opens the database file named by currentPassportId, so the caller must set that field first.
    private static SocketDatabase buildDatabase2(final Context context) {
        LogUtils.d("SocketDatabase", "fyf--------buildDatabase(): ");
        // Room runs this database's queries one at a time on this new single-thread executor, and
        // the same executor is handed to DaoController.
        ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        SocketDatabase db =
                Room.databaseBuilder(context,SocketDatabase.class, currentPassportId)
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
                        .setQueryExecutor(executor)
                        .addCallback(new RoomDatabase.Callback() {
                            @Override
                            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                super.onCreate(db);
                            }
                        })
                        .build();
        DaoController.getInstance().setExecutor(executor);
        return db;
    }

    // Static synchronized locks SocketDatabase.class, so the lookup, the build and the cache
    // insert happen as one step across threads.
    public static synchronized SocketDatabase getInstance(Context context) {
        // A database is resolved only for a logged-in user; otherwise the previous instance, which
        // may belong to another account or be null, is returned as it is.
        if (SohuUserManager.getInstance().isLogin()) {
            String passportId = SohuUserManager.getInstance().getPassportId();
            currentPassportId = passportId;

            // For example, with user A, then user B, then A again, the third call finds A's cached
            // instance and only re-points DaoController at A's executor instead of building a new
            // database.
            instance = instancesByPassportId.get(currentPassportId);
            if (instance == null) {
                synchronized (SocketDatabase.class) {
                    if (instance == null) {
                        instance = SocketDatabase.buildDatabase2(context);
                        instancesByPassportId.put(currentPassportId, instance);
                    }
                }
            } else {
                // Switching back to a cached account restores that database's own query executor
                // on DaoController, since an earlier call may have set another account's executor.
                DaoController.getInstance().setExecutor((ExecutorService) instance.getQueryExecutor());
            }
        } else {
            SocketLog.debug("SocketDatabase", "SocketDatabase getInstance() user is Not login !");
        }

        return instance;
    }
}
