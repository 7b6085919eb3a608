/*
 * Maps StatisticItem entities to rows of the STATISTIC_ITEM table with greenDAO. The key is a text
 * id that the caller supplies, so inserts never derive the key from the row id. Columns follow the
 * ordinals in Properties: createTable declares them in that order, bindValues writes them at
 * ordinal+1, and readEntity reads them at offset+ordinal. Entities attached by this DAO are handed
 * the session.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.sohuvideo.sdk.android.models.StatisticItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STATISTIC_ITEM": statistic logs waiting to be sent.
 */
public class StatisticItemDao extends AbstractDao<StatisticItem, String> {

    public static final String TABLENAME = "STATISTIC_ITEM";

    /**
     * Properties of entity StatisticItem, for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * The ordinals here fix each column's place in createTable, the bind indexes and the
         * cursor offsets; all of them change together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Logable = new Property(1, String.class, "logable", false, "LOGABLE");
        public final static Property LogType = new Property(2, int.class, "logType", false, "LOG_TYPE");
        public final static Property SendMode = new Property(3, int.class, "sendMode", false, "SEND_MODE");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property SendStatus = new Property(5, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property FailTimes = new Property(6, int.class, "failTimes", false, "FAIL_TIMES");
        public final static Property Cause = new Property(7, int.class, "cause", false, "CAUSE");
    }

    /**
     * Null when the DAO is built with the config-only constructor; attachEntity then hands
     * entities a null session.
     */
    private DaoSession daoSession;

    public StatisticItemDao(DaoConfig config) {
        super(config);
    }

    public StatisticItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"STATISTIC_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"LOGABLE\" TEXT," + // 1: logable
                "\"LOG_TYPE\" INTEGER NOT NULL," + // 2: logType
                "\"SEND_MODE\" INTEGER NOT NULL," + // 3: sendMode
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"SEND_STATUS\" INTEGER NOT NULL," + // 5: sendStatus
                "\"FAIL_TIMES\" INTEGER NOT NULL," + // 6: failTimes
                "\"CAUSE\" INTEGER NOT NULL);"; // 7: cause
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTIC_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticItem entity) {
        // Statements are reused between entities; clearing keeps a null logable or createTime from
        // carrying over the previous entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String logable = entity.getLogable();
        if (logable != null) {
            stmt.bindString(2, logable);
        }
        // Int fields go through bindLong, which widens them. They are NOT NULL columns, so they
        // are always bound.
        stmt.bindLong(3, entity.getLogType());
        stmt.bindLong(4, entity.getSendMode());
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getSendStatus());
        stmt.bindLong(7, entity.getFailTimes());
        stmt.bindLong(8, entity.getCause());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticItem entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String logable = entity.getLogable();
        if (logable != null) {
            stmt.bindString(2, logable);
        }
        stmt.bindLong(3, entity.getLogType());
        stmt.bindLong(4, entity.getSendMode());
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getSendStatus());
        stmt.bindLong(7, entity.getFailTimes());
        stmt.bindLong(8, entity.getCause());
    }

    @Override
    protected final void attachEntity(StatisticItem entity) {
        // After the base class attaches the entity, the entity is handed this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StatisticItem readEntity(Cursor cursor, int offset) {
        // NOT NULL int columns are read with getInt and no null check; only the id, logable and
        // createTime columns may be NULL.
        return new StatisticItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getInt(offset + 7)
        );
    }

    @Override
    public void readEntity(Cursor cursor, StatisticItem entity, int offset) {
        // Refills an existing entity in place, reading the same columns at the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLogable(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogType(cursor.getInt(offset + 2));
        entity.setSendMode(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendStatus(cursor.getInt(offset + 5));
        entity.setFailTimes(cursor.getInt(offset + 6));
        entity.setCause(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(StatisticItem entity, long rowId) {
        // The caller-supplied text id is the key, so the SQLite row id is ignored. Example: an
        // item inserted with id "a1" keeps "a1" whatever row id SQLite gave it.
        return entity.getId();
    }

    @Override
    public String getKey(StatisticItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatisticItem entity) {
        // A null id means the entity has no key, and with this table such an entity cannot be
        // stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows loaded items to be updated and refreshed in place.
        return true;
    }
}
