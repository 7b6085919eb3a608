/*
 * Maps PublishDetailPost entities with Long keys to the PUBLISH_DETAIL_POST table through
 * greenDAO's AbstractDao. The base class runs the generic load, insert, update and query
 * operations. While doing so it calls the overridden hooks to tell whether an entity has a key, to
 * read keys and rows from a Cursor, and to bind fields into insert statements. The class declares
 * a lookup of detail posts by task id.
 */
package com.sohu.sohuupload.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuupload.db.model.PublishDetailPost;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

@NBSInstrumented
public class PublishDetailPostDao extends AbstractDao<PublishDetailPost, Long> {

    /**
     * SQLite table holding PublishDetailPost rows; raw queries and schema changes must use this
     * exact name.
     */
    public static final String TABLENAME = "PUBLISH_DETAIL_POST";

    protected PublishDetailPostDao() {
        super(null);
    }

    protected boolean hasKey(PublishDetailPost o) {
        throw new AbstractMethodError();
    }

    protected void bindValues(DatabaseStatement statement, PublishDetailPost o) {
        throw new AbstractMethodError();
    }

    protected Long updateKeyAfterInsert(PublishDetailPost o, long l) {
        throw new AbstractMethodError();
    }

    protected Long getKey(PublishDetailPost o) {
        throw new AbstractMethodError();
    }

    protected Long readKey(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected void readEntity(Cursor cursor, PublishDetailPost o, int i) {
        throw new AbstractMethodError();
    }

    protected PublishDetailPost readEntity(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected boolean isEntityUpdateable() {
        throw new AbstractMethodError();
    }

    protected void bindValues(SQLiteStatement statement, PublishDetailPost o) {
        throw new AbstractMethodError();
    }

    public List<PublishDetailPost> queryByTaskId(String taskId) {
        throw null;
    }

    public static class Properties {
        static {
            Class<Long> longClass = Long.TYPE;
            Class<Integer> intClass = Integer.TYPE;
        }
    }
}
