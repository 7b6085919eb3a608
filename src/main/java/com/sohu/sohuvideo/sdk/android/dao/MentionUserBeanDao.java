/*
 * Stores MentionUserBean objects as rows of a nine-column SQLite table and rebuilds them from
 * cursors, extending greenDAO's AbstractDao. The column order in Properties, CREATE TABLE, the
 * bind slots and the cursor offsets is shared, so all of them change together. The id and six text
 * fields may be NULL, while startIndex and length are required integers. Rows are grouped by
 * draftId, and two cached queries fetch a draft's rows for the forward and topic draft
 * relationships, each built on first use and run on a per-thread copy.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sohu.sohuvideo.sdk.android.models.MentionUserBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "MENTION_USER_BEAN".
*/
@NBSInstrumented
public class MentionUserBeanDao extends AbstractDao<MentionUserBean, Long> {

    /**
     * The SQL strings below repeat this name literally instead of using the constant.
     */
    public static final String TABLENAME = "MENTION_USER_BEAN";

    /**
     * Properties of entity MentionUserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key lives in "_id", at ordinal and cursor offset 0, and at bind slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is named "draftId" exactly, without upper snake case, and both relationship
         * queries filter on it through this Property.
         */
        public final static Property DraftId = new Property(1, String.class, "draftId", false, "draftId");
        public final static Property SourceUserID = new Property(2, String.class, "sourceUserID", false, "SOURCE_USER_ID");
        public final static Property SourceUserPassport = new Property(3, String.class, "sourceUserPassport", false, "SOURCE_USER_PASSPORT");
        public final static Property TargetUserNickname = new Property(4, String.class, "targetUserNickname", false, "TARGET_USER_NICKNAME");
        public final static Property TargetUserPassport = new Property(5, String.class, "targetUserPassport", false, "TARGET_USER_PASSPORT");
        public final static Property TargetUserID = new Property(6, String.class, "targetUserID", false, "TARGET_USER_ID");
        /**
         * The two int properties map to INTEGER NOT NULL columns, so they are always bound and
         * read without null checks.
         */
        public final static Property StartIndex = new Property(7, int.class, "startIndex", false, "START_INDEX");
        public final static Property Length = new Property(8, int.class, "length", false, "LENGTH");
    }

    /**
     * Each field stays null until its _query method first runs, and is then reused across calls
     * and threads.
     */
    private Query<MentionUserBean> forwardDraftBean_AtUserListQuery;
    private Query<MentionUserBean> topicDraftBean_AtUserListQuery;

    public MentionUserBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MentionUserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false makes createTable fail if the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose the id when slot 1 is left NULL, and stops it from
        // handing out the id of a deleted row again.
        String sql = "CREATE TABLE " + constraint + "\"MENTION_USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"draftId\" TEXT," + // 1: draftId
                "\"SOURCE_USER_ID\" TEXT," + // 2: sourceUserID
                "\"SOURCE_USER_PASSPORT\" TEXT," + // 3: sourceUserPassport
                "\"TARGET_USER_NICKNAME\" TEXT," + // 4: targetUserNickname
                "\"TARGET_USER_PASSPORT\" TEXT," + // 5: targetUserPassport
                "\"TARGET_USER_ID\" TEXT," + // 6: targetUserID
                "\"START_INDEX\" INTEGER NOT NULL ," + // 7: startIndex
                "\"LENGTH\" INTEGER NOT NULL );"; // 8: length
        // A raw SQLiteDatabase is routed through NBSSQLiteInstrumentation.execSQL; any other
        // Database implementation gets the same SQL through its own execSQL.
        if(!((Object)db instanceof SQLiteDatabase)) {
        	db.execSQL(sql);
        }else {
        	NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db,sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing false makes dropTable fail if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENTION_USER_BEAN\"";
        if(!((Object)db instanceof SQLiteDatabase)) {
        	db.execSQL(sql);
        }else {
        	NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db,sql);
        }
    }

    /**
     * Slot numbers are ordinal plus one, so for example startIndex (ordinal 7) goes to slot 8 and
     * length to slot 9. Keep this in step with the SQLiteStatement overload.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MentionUserBean entity) {
        // The six string fields and the id are only bound when non-null. Clearing first makes a
        // skipped field NULL instead of a value left over from the previous entity bound to this
        // reused statement.
        stmt.clearBindings();
 
        // Leaving slot 1 unbound for a new entity makes SQLite generate the key, which
        // updateKeyAfterInsert then copies onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(2, draftId);
        }
 
        String sourceUserID = entity.getSourceUserID();
        if (sourceUserID != null) {
            stmt.bindString(3, sourceUserID);
        }
 
        String sourceUserPassport = entity.getSourceUserPassport();
        if (sourceUserPassport != null) {
            stmt.bindString(4, sourceUserPassport);
        }
 
        String targetUserNickname = entity.getTargetUserNickname();
        if (targetUserNickname != null) {
            stmt.bindString(5, targetUserNickname);
        }
 
        String targetUserPassport = entity.getTargetUserPassport();
        if (targetUserPassport != null) {
            stmt.bindString(6, targetUserPassport);
        }
 
        String targetUserID = entity.getTargetUserID();
        if (targetUserID != null) {
            stmt.bindString(7, targetUserID);
        }
        // These are bound unconditionally because they are primitives and their columns reject
        // NULL.
        stmt.bindLong(8, entity.getStartIndex());
        stmt.bindLong(9, entity.getLength());
    }

    /**
     * Same slots and null handling as the DatabaseStatement overload, for a plain Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MentionUserBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(2, draftId);
        }
 
        String sourceUserID = entity.getSourceUserID();
        if (sourceUserID != null) {
            stmt.bindString(3, sourceUserID);
        }
 
        String sourceUserPassport = entity.getSourceUserPassport();
        if (sourceUserPassport != null) {
            stmt.bindString(4, sourceUserPassport);
        }
 
        String targetUserNickname = entity.getTargetUserNickname();
        if (targetUserNickname != null) {
            stmt.bindString(5, targetUserNickname);
        }
 
        String targetUserPassport = entity.getTargetUserPassport();
        if (targetUserPassport != null) {
            stmt.bindString(6, targetUserPassport);
        }
 
        String targetUserID = entity.getTargetUserID();
        if (targetUserID != null) {
            stmt.bindString(7, targetUserID);
        }
        stmt.bindLong(8, entity.getStartIndex());
        stmt.bindLong(9, entity.getLength());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read; a NULL there maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MentionUserBean readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal, so with offset 0 the length is column 8,
        // and with offset 5 it is column 13. Text columns are checked with isNull so SQL NULL
        // becomes a Java null.
        MentionUserBean entity = new MentionUserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // draftId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceUserID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceUserPassport
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetUserNickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetUserPassport
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetUserID
            cursor.getInt(offset + 7), // startIndex
            cursor.getInt(offset + 8) // length
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MentionUserBean entity, int offset) {
        // Overwrites all nine fields of an existing instance, the id included, using the same
        // offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSourceUserPassport(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetUserNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetUserPassport(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetUserID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartIndex(cursor.getInt(offset + 7));
        entity.setLength(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MentionUserBean entity, long rowId) {
        // Copies the row id from the insert onto the entity, so that hasKey becomes true and later
        // updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MentionUserBean entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MentionUserBean entity) {
        // entity is dereferenced here, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "AtUserList" to-many relationship of ForwardDraftBean. */
    public List<MentionUserBean> _queryForwardDraftBean_AtUserList(String draftId) {
        // Synchronizing on the DAO keeps two threads from building the cached query at the same
        // time; once built, the query is only read.
        synchronized (this) {
            if (forwardDraftBean_AtUserListQuery == null) {
                QueryBuilder<MentionUserBean> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which the caller's draftId replaces
                // on every call.
                queryBuilder.where(Properties.DraftId.eq(null));
                forwardDraftBean_AtUserListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets concurrent callers set different draftIds without interfering
        // with each other.
        Query<MentionUserBean> query = forwardDraftBean_AtUserListQuery.forCurrentThread();
        // Passing null matches nothing, because draftId = NULL is never true in SQL.
        query.setParameter(0, draftId);
        return query.list();
    }

    /** Internal query to resolve the "AtUserList" to-many relationship of TopicDraftBean. */
    public List<MentionUserBean> _queryTopicDraftBean_AtUserList(String draftId) {
        // Built and cached separately from the forward-draft query, although both select rows by
        // draftId alone.
        synchronized (this) {
            if (topicDraftBean_AtUserListQuery == null) {
                QueryBuilder<MentionUserBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DraftId.eq(null));
                topicDraftBean_AtUserListQuery = queryBuilder.build();
            }
        }
        Query<MentionUserBean> query = topicDraftBean_AtUserListQuery.forCurrentThread();
        query.setParameter(0, draftId);
        return query.list();
    }

}
