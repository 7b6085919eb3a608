/*
 * Maps VideoUpload entities with Long keys to a table through greenDAO's AbstractDao. The base
 * class runs the generic load, insert, update and query operations, and it calls the overridden
 * hooks to read keys and rows from a Cursor, to bind fields into statements and to write back the
 * key after an insert. The class declares a lookup by upload id. Cover pictures for an upload are
 * reached through PostPicDao by task key.
 */
package com.sohu.sohuupload.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuupload.db.model.VideoUpload;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

@NBSInstrumented
public class VideoUploadDao extends AbstractDao<VideoUpload, Long> {

    /**
     * The table name carries a V2 suffix and differs from the entity name, so hand-written SQL and
     * schema changes must use VIDEO_UPLOAD_V2.
     */
    public static final String TABLENAME = "VIDEO_UPLOAD_V2";

    protected VideoUploadDao() {
        super(null);
    }

    protected boolean hasKey(VideoUpload o) {
        throw new AbstractMethodError();
    }

    protected void bindValues(DatabaseStatement statement, VideoUpload o) {
        throw new AbstractMethodError();
    }

    protected Long updateKeyAfterInsert(VideoUpload o, long l) {
        throw new AbstractMethodError();
    }

    protected Long getKey(VideoUpload o) {
        throw new AbstractMethodError();
    }

    protected Long readKey(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected void readEntity(Cursor cursor, VideoUpload o, int i) {
        throw new AbstractMethodError();
    }

    protected VideoUpload readEntity(Cursor cursor, int i) {
        throw new AbstractMethodError();
    }

    protected boolean isEntityUpdateable() {
        throw new AbstractMethodError();
    }

    protected void bindValues(SQLiteStatement statement, VideoUpload o) {
        throw new AbstractMethodError();
    }

    public List<VideoUpload> queryByUploadId(String uploadId) {
        throw null;
    }

    public static class Properties {
        static {
            Class<Long> longClass = Long.TYPE;
            Class<Integer> intClass = Integer.TYPE;
            Class<Float> floatClass = Float.TYPE;
        }
    }
}
