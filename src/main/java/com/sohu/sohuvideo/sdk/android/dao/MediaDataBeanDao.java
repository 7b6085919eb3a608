/*
 * Maps MediaDataBean objects to rows of a sixteen-column SQLite table and back, on top of
 * greenDAO's AbstractDao. The Properties ordinals, the CREATE TABLE column order, the 1-based bind
 * slots and the cursor offsets all follow one order, so adding or moving a column means changing
 * every one of these places together. Inserts and updates bind fields through bindValues, and the
 * row id that SQLite generates is written back through updateKeyAfterInsert. Loads go through
 * readEntity. Two cached queries list the rows that share a draftId, one for each owning draft
 * relationship; each is built on first use and run on a per-thread copy.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sohu.sohuvideo.sdk.android.models.MediaDataBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "MEDIA_DATA_BEAN".
*/
@NBSInstrumented
public class MediaDataBeanDao extends AbstractDao<MediaDataBean, Long> {

    /**
     * The CREATE and DROP statements below spell this name out literally, so changing it here
     * alone would not rename the table.
     */
    public static final String TABLENAME = "MEDIA_DATA_BEAN";

    /**
     * Properties of entity MediaDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), stored in the "_id" column. Each ordinal
         * is also the offset added in readKey and readEntity, and is one less than its bind slot
         * in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This column keeps the camel-case spelling "draftId" while the others are upper snake
         * case. The relationship queries filter through this Property, so it must name the same
         * column as the CREATE TABLE text.
         */
        public final static Property DraftId = new Property(1, String.class, "draftId", false, "draftId");
        /**
         * Fields of type int or long become INTEGER NOT NULL columns, which is why readEntity
         * reads them without an isNull check; the String and Long fields map to nullable columns.
         */
        public final static Property SelectIndex = new Property(2, int.class, "selectIndex", false, "SELECT_INDEX");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property DisplayName = new Property(8, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property PosterName = new Property(9, String.class, "posterName", false, "POSTER_NAME");
        public final static Property Uri = new Property(10, String.class, "uri", false, "URI");
        public final static Property Position = new Property(11, int.class, "position", false, "POSITION");
        public final static Property NetGifUrl = new Property(12, String.class, "netGifUrl", false, "NET_GIF_URL");
        public final static Property Width = new Property(13, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(14, int.class, "height", false, "HEIGHT");
        public final static Property CopyFilePath = new Property(15, String.class, "copyFilePath", false, "COPY_FILE_PATH");
    }

    /**
     * Compiled queries are null until the matching _query method first builds them; after that,
     * every thread reuses them.
     */
    private Query<MediaDataBean> forwardDraftBean_PicListQuery;
    private Query<MediaDataBean> topicDraftBean_PicListQuery;

    public MediaDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every schema setup; with false, a second run fails with an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves slot 1 as NULL gets a
        // new row id from SQLite that is not reused from a deleted row.
        String sql = "CREATE TABLE " + constraint + "\"MEDIA_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"draftId\" TEXT," + // 1: draftId
                "\"SELECT_INDEX\" INTEGER NOT NULL ," + // 2: selectIndex
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"TIME\" TEXT," + // 4: time
                "\"PATH\" TEXT," + // 5: path
                "\"SIZE\" INTEGER NOT NULL ," + // 6: size
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"DISPLAY_NAME\" TEXT," + // 8: displayName
                "\"POSTER_NAME\" TEXT," + // 9: posterName
                "\"URI\" TEXT," + // 10: uri
                "\"POSITION\" INTEGER NOT NULL ," + // 11: position
                "\"NET_GIF_URL\" TEXT," + // 12: netGifUrl
                "\"WIDTH\" INTEGER NOT NULL ," + // 13: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 14: height
                "\"COPY_FILE_PATH\" TEXT);"; // 15: copyFilePath
        // db has the greenDAO Database type, so it is cast through Object for the instanceof test.
        // Only a raw SQLiteDatabase goes through NBSSQLiteInstrumentation.execSQL; any other
        // implementation runs the same SQL through its own execSQL.
        if(!((Object)db instanceof SQLiteDatabase)) {
        	db.execSQL(sql);
        }else {
        	NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db,sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_DATA_BEAN\"";
        if(!((Object)db instanceof SQLiteDatabase)) {
        	db.execSQL(sql);
        }else {
        	NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db,sql);
        }
    }

    /**
     * Binds one entity to a reused statement, with slot n holding the Property of ordinal n-1; for
     * example, slot 16 holds copyFilePath. This body must stay identical to the SQLiteStatement
     * overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaDataBean entity) {
        // A null field is skipped rather than bound, so clearing comes first: without it, a
        // statement reused for a second entity would keep the first entity's value in that slot
        // instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so SQLite assigns the key on insert. For example, an
        // entity with id null gets slot 1 unbound, slots 3, 4, 7, 8, 12, 14 and 15 bound from its
        // primitives, and its new id returned through updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(2, draftId);
        }
        // Primitive getters cannot return null, so these slots are always bound, which matches
        // their NOT NULL columns. The int values widen to long for bindLong.
        stmt.bindLong(3, entity.getSelectIndex());
        stmt.bindLong(4, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getDuration());
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(9, displayName);
        }
 
        String posterName = entity.getPosterName();
        if (posterName != null) {
            stmt.bindString(10, posterName);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(11, uri);
        }
        stmt.bindLong(12, entity.getPosition());
 
        String netGifUrl = entity.getNetGifUrl();
        if (netGifUrl != null) {
            stmt.bindString(13, netGifUrl);
        }
        stmt.bindLong(14, entity.getWidth());
        stmt.bindLong(15, entity.getHeight());
 
        String copyFilePath = entity.getCopyFilePath();
        if (copyFilePath != null) {
            stmt.bindString(16, copyFilePath);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement; any
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaDataBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindString(2, draftId);
        }
        stmt.bindLong(3, entity.getSelectIndex());
        stmt.bindLong(4, entity.getType());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getDuration());
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(9, displayName);
        }
 
        String posterName = entity.getPosterName();
        if (posterName != null) {
            stmt.bindString(10, posterName);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(11, uri);
        }
        stmt.bindLong(12, entity.getPosition());
 
        String netGifUrl = entity.getNetGifUrl();
        if (netGifUrl != null) {
            stmt.bindString(13, netGifUrl);
        }
        stmt.bindLong(14, entity.getWidth());
        stmt.bindLong(15, entity.getHeight());
 
        String copyFilePath = entity.getCopyFilePath();
        if (copyFilePath != null) {
            stmt.bindString(16, copyFilePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull before getLong, so a NULL key comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MediaDataBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and each field reads
        // offset plus its ordinal. With offset 3, id comes from column 3 and copyFilePath from
        // column 18.
        MediaDataBean entity = new MediaDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // draftId
            cursor.getInt(offset + 2), // selectIndex
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.getLong(offset + 6), // size
            cursor.getLong(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // displayName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // posterName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uri
            cursor.getInt(offset + 11), // position
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // netGifUrl
            cursor.getInt(offset + 13), // width
            cursor.getInt(offset + 14), // height
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // copyFilePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaDataBean entity, int offset) {
        // Refreshes an existing instance in place with the same reads as the constructor form,
        // overwriting every field, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSelectIndex(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setDisplayName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPosterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUri(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPosition(cursor.getInt(offset + 11));
        entity.setNetGifUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWidth(cursor.getInt(offset + 13));
        entity.setHeight(cursor.getInt(offset + 14));
        entity.setCopyFilePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MediaDataBean entity, long rowId) {
        // Receives SQLite's row id after an insert and stores it on the entity, so later updates
        // and deletes can find the row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MediaDataBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MediaDataBean entity) {
        // Unlike getKey, this dereferences entity, so it expects a non-null entity; a null one
        // throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "PicList" to-many relationship of ForwardDraftBean. */
    public List<MediaDataBean> _queryForwardDraftBean_PicList(String draftId) {
        // The query is built once under this DAO's lock, so two threads cannot both build it;
        // listing the rows runs outside the lock.
        synchronized (this) {
            if (forwardDraftBean_PicListQuery == null) {
                QueryBuilder<MediaDataBean> queryBuilder = queryBuilder();
                // eq(null) is a placeholder. The condition becomes parameter 0, which each call
                // replaces with the real draftId before listing.
                queryBuilder.where(Properties.DraftId.eq(null));
                forwardDraftBean_PicListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query, so setting parameter 0 here cannot
        // change the value another thread is about to run with.
        Query<MediaDataBean> query = forwardDraftBean_PicListQuery.forCurrentThread();
        // A null draftId turns the condition into draftId = NULL, which SQL never treats as true,
        // so the result is an empty list rather than the rows that have no draft.
        query.setParameter(0, draftId);
        return query.list();
    }

    /** Internal query to resolve the "PicList" to-many relationship of TopicDraftBean. */
    public List<MediaDataBean> _queryTopicDraftBean_PicList(String draftId) {
        // Runs the same SQL as the forward-draft query but keeps its own cached field; both return
        // every row whose draftId matches, whichever draft type owns it.
        synchronized (this) {
            if (topicDraftBean_PicListQuery == null) {
                QueryBuilder<MediaDataBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DraftId.eq(null));
                topicDraftBean_PicListQuery = queryBuilder.build();
            }
        }
        Query<MediaDataBean> query = topicDraftBean_PicListQuery.forCurrentThread();
        query.setParameter(0, draftId);
        return query.list();
    }

}
