/*
 * Maps PublishWork entities with Long keys to the PUBLISH_WORK table through greenDAO's
 * AbstractDao. The base class provides the generic load, insert, update and query operations. It
 * calls the overridden hooks to read keys and rows from a Cursor, to bind fields into statements
 * and to write back the key after an insert. The class declares a lookup of works by status
 * string.
 */
package com.sohu.sohuupload.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuupload.db.model.PublishWork;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

@NBSInstrumented
public class PublishWorkDao extends AbstractDao<PublishWork, Long> {

    /**
     * SQLite table holding PublishWork rows; raw SQL must use this exact name.
     */
    public static final String TABLENAME = "PUBLISH_WORK";

    protected PublishWorkDao() {
        super(null);
    }

    protected boolean hasKey(PublishWork o) {
        throw new AbstractMethodError();
    }

    protected void bindValues(DatabaseStatement statement, PublishWork o) {
        throw new AbstractMethodError();
    }

    protected Long updateKeyAfterInsert(PublishWork o, long l) {
        throw new AbstractMethodError();
    }

    protected Long getKey(PublishWork o) {
        throw new AbstractMethodError();
    }

    protected Long readKey(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected void readEntity(Cursor cursor, PublishWork o, int i) {
        throw new AbstractMethodError();
    }

    protected PublishWork readEntity(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected boolean isEntityUpdateable() {
        throw new AbstractMethodError();
    }

    protected void bindValues(SQLiteStatement statement, PublishWork o) {
        throw new AbstractMethodError();
    }

    public List<PublishWork> queryByStatus(String status) {
        throw null;
    }

    public static class Properties {
        static {
            Class<Long> longClass = Long.TYPE;
        }
    }
}
