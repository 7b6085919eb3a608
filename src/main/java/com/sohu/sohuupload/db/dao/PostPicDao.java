/*
 * Maps PostPic entities with Long keys to the POST_PIC table through greenDAO's AbstractDao. The
 * base class supplies the generic load, insert and query machinery, and it calls the overridden
 * hooks to read keys and entities from a Cursor and to bind values into statements. The class also
 * declares lookups by name and by path. It offers a raw query that ties cover pictures to a video
 * upload through a shared task key.
 */
package com.sohu.sohuupload.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuupload.db.model.PostPic;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

@NBSInstrumented
public class PostPicDao extends AbstractDao<PostPic, Long> {

    /**
     * SQLite table holding PostPic rows; hand-written SQL must use this name.
     */
    public static final String TABLENAME = "POST_PIC";

    protected PostPicDao() {
        super(null);
    }

    protected boolean hasKey(PostPic o) {
        throw new AbstractMethodError();
    }

    protected void bindValues(DatabaseStatement statement, PostPic o) {
        throw new AbstractMethodError();
    }

    protected Long updateKeyAfterInsert(PostPic o, long l) {
        throw new AbstractMethodError();
    }

    protected Long getKey(PostPic o) {
        throw new AbstractMethodError();
    }

    protected Long readKey(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected void readEntity(Cursor cursor, PostPic o, int i) {
        throw new AbstractMethodError();
    }

    protected PostPic readEntity(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected boolean isEntityUpdateable() {
        throw new AbstractMethodError();
    }

    protected void bindValues(SQLiteStatement statement, PostPic o) {
        throw new AbstractMethodError();
    }

    public List<PostPic> queryByName(String name) {
        throw null;
    }

    public List<PostPic> queryByPath(String path) {
        throw null;
    }

    /**
     * Cover pictures of a VideoUpload, by its task key.
     */
    public List<PostPic> _queryVideoUpload_CoverPics(String taskKey) {
        // queryRaw appends this clause to greenDAO's SELECT, in which the table is aliased T.
        // taskKey is bound to the placeholder rather than spliced into the SQL, and a key with no
        // match yields an empty list.
        return queryRaw("WHERE T.\"TASK_KEY\"=?", taskKey);
    }

    public static class Properties {
        static {
            Class<Integer> intClass = Integer.TYPE;
            Class<Float> floatClass = Float.TYPE;
        }
    }
}
