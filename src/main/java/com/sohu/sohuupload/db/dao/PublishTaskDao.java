/*
 * Maps PublishTask entities with Long keys to the PUBLISH_TASK table through greenDAO's
 * AbstractDao. The base class owns the generic load, insert, update and query operations, and it
 * calls the overridden hooks to read keys and entities from a Cursor, to bind fields into
 * statements and to write back the key after an insert. The class adds no queries of its own.
 */
package com.sohu.sohuupload.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuupload.db.model.PublishTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

@NBSInstrumented
public class PublishTaskDao extends AbstractDao<PublishTask, Long> {

    /**
     * SQLite table holding PublishTask rows; raw SQL must use this exact name.
     */
    public static final String TABLENAME = "PUBLISH_TASK";

    protected PublishTaskDao() {
        super(null);
    }

    protected boolean hasKey(PublishTask o) {
        throw new AbstractMethodError();
    }

    protected void bindValues(DatabaseStatement statement, PublishTask o) {
        throw new AbstractMethodError();
    }

    protected Long updateKeyAfterInsert(PublishTask o, long l) {
        throw new AbstractMethodError();
    }

    protected Long getKey(PublishTask o) {
        throw new AbstractMethodError();
    }

    protected Long readKey(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected void readEntity(Cursor cursor, PublishTask o, int i) {
        throw new AbstractMethodError();
    }

    protected PublishTask readEntity(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected boolean isEntityUpdateable() {
        throw new AbstractMethodError();
    }

    protected void bindValues(SQLiteStatement statement, PublishTask o) {
        throw new AbstractMethodError();
    }

    public static class Properties {
        static {
            Class<Integer> intClass = Integer.TYPE;
            Class<Long> longClass = Long.TYPE;
        }
    }
}
