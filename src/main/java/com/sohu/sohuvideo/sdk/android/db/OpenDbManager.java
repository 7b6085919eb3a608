/*
 * Opens the SDK's SQLite database once per process and exposes its greenDAO DAOs. The singleton's
 * constructor opens the database through DbOpenHelper, which creates all four tables on first
 * open, and then builds a DaoSession over it. If anything there throws, the session stays null and
 * each DAO getter returns null, so callers must check for null.
 */
package com.sohu.sohuvideo.sdk.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.dao.DaoSession;
import com.sohu.sohuvideo.sdk.android.dao.LiteDownloadDao;
import com.sohu.sohuvideo.sdk.android.dao.MediaDataBeanDao;
import com.sohu.sohuvideo.sdk.android.dao.MentionUserBeanDao;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SDK database (creating its tables) once per process and hands out its DAOs.
 */
public class OpenDbManager {

    private static final String TAG = "OpenDbManager";
    private static final String DB_NAME = "sohu_sdk.db";
    /**
     * Raising this makes the helper call onUpgrade on the next open.
     */
    private static final int DB_VERSION = 1;

    private static volatile OpenDbManager sInstance;

    private DaoSession daoSession;

    private OpenDbManager(Context context) {
        try {
            // The application context is used so that the singleton does not hold an activity.
            // getWritableDatabase runs onCreate or onUpgrade when needed, before any DAO is built.
            SQLiteDatabase sqLiteDatabase = new DbOpenHelper(context.getApplicationContext()).getWritableDatabase();
            Database db = new StandardDatabase(sqLiteDatabase);
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            configs.put(StatisticItemDao.class, new DaoConfig(db, StatisticItemDao.class));
            configs.put(LiteDownloadDao.class, new DaoConfig(db, LiteDownloadDao.class));
            configs.put(MediaDataBeanDao.class, new DaoConfig(db, MediaDataBeanDao.class));
            configs.put(MentionUserBeanDao.class, new DaoConfig(db, MentionUserBeanDao.class));
            // With IdentityScopeType.None, entities are not cached; each query builds new objects.
            daoSession = new DaoSession(db, IdentityScopeType.None, configs);
        } catch (Exception e) {
            // Without a database the DAO getters return null and callers skip their work.
            LogUtils.e(TAG, "open database failed", e);
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static OpenDbManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OpenDbManager.class) {
                if (sInstance == null) {
                    sInstance = new OpenDbManager(context);
                }
            }
        }
        return sInstance;
    }

    /** null when the database could not be opened. */
    public StatisticItemDao getStatisticDao() {
        return daoSession == null ? null : daoSession.getStatisticItemDao();
    }

    /** null when the database could not be opened. */
    public LiteDownloadDao getLiteDownloadDao(Context context) {
        return daoSession == null ? null : daoSession.getLiteDownloadDao();
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Database database = new StandardDatabase(db);
            // IF NOT EXISTS keeps this from failing when onUpgrade runs it again on tables that
            // already exist.
            StatisticItemDao.createTable(database, true);
            LiteDownloadDao.createTable(database, true);
            MediaDataBeanDao.createTable(database, true);
            MentionUserBeanDao.createTable(database, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Creates only the missing tables; existing tables keep their columns and rows, since
            // createTable skips them.
            onCreate(db);
        }
    }
}
