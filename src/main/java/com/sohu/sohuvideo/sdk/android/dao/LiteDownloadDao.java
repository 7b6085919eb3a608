/*
 * Maps LiteDownload entities to rows of the LITE_DOWNLOAD table with greenDAO. Properties lists
 * the columns by ordinal, and createTable declares them in that order. The bindValues methods
 * write them at ordinal+1, since SQLite parameters are 1-based, and the readEntity methods read
 * them at offset+ordinal from a cursor. The key is an auto-increment long that SQLite assigns on
 * insert; updateKeyAfterInsert copies it back onto the entity.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.sohuvideo.sdk.android.models.LiteDownload;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LITE_DOWNLOAD": files downloaded by LiteDownloadManager.
 */
public class LiteDownloadDao extends AbstractDao<LiteDownload, Long> {

    public static final String TABLENAME = "LITE_DOWNLOAD";

    /**
     * Properties of entity LiteDownload, for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) must match the column's place in createTable and in the
         * bind and read methods. Adding a column means changing all of them together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property DownloadPath = new Property(2, String.class, "downloadPath", false, "DOWNLOAD_PATH");
        public final static Property Finished = new Property(3, boolean.class, "finished", false, "FINISHED");
        public final static Property DownloadTime = new Property(4, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property FileSize = new Property(5, long.class, "fileSize", false, "FILE_SIZE");
    }

    public LiteDownloadDao(DaoConfig config) {
        super(config);
    }

    public LiteDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists lets the statement run without failing on a database that already has the
        // table.
        String sql = "CREATE TABLE " + constraint + "\"LITE_DOWNLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"DOWNLOAD_PATH\" TEXT," + // 2: downloadPath
                "\"FINISHED\" INTEGER NOT NULL," + // 3: finished
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL," + // 4: downloadTime
                "\"FILE_SIZE\" INTEGER NOT NULL);"; // 5: fileSize
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LITE_DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiteDownload entity) {
        // Statements are reused between entities. Without clearing, a null url or path would keep
        // the previous entity's value instead of being stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the next row id for the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(3, downloadPath);
        }
        // The boolean is stored as 1 or 0 and read back as non-zero. The three numeric columns are
        // NOT NULL, so they are always bound.
        stmt.bindLong(4, entity.getFinished() ? 1L : 0L);
        stmt.bindLong(5, entity.getDownloadTime());
        stmt.bindLong(6, entity.getFileSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiteDownload entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(3, downloadPath);
        }
        stmt.bindLong(4, entity.getFinished() ? 1L : 0L);
        stmt.bindLong(5, entity.getDownloadTime());
        stmt.bindLong(6, entity.getFileSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiteDownload readEntity(Cursor cursor, int offset) {
        // offset lets the entity be read from a cursor in which this table's columns start after
        // other columns. Nullable text and id columns are checked with isNull, while the NOT NULL
        // columns are read directly.
        return new LiteDownload(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getShort(offset + 3) != 0,
            cursor.getLong(offset + 4),
            cursor.getLong(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, LiteDownload entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFinished(cursor.getShort(offset + 3) != 0);
        entity.setDownloadTime(cursor.getLong(offset + 4));
        entity.setFileSize(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiteDownload entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 sets the
        // entity's id to 7, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiteDownload entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiteDownload entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows loaded entities to be updated and refreshed in place.
        return true;
    }
}
