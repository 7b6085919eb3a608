/*
 * Defines the concrete Room database for AI search history: a table of search sessions and a table
 * of question/answer records, plus lazily built DAOs for each. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates both tables at schema version 1, then
 * hands it to the configured open-helper factory. Each execSQL call goes through an
 * instrumentation helper when the handle is a platform SQLiteDatabase, and straight to the handle
 * otherwise. The DAO fields are shared once built, and clearAllTables empties both tables inside
 * one transaction.
 */
package com.sohu.ai.database.room.search;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
@SuppressWarnings({"unchecked", "deprecation"})
public final class AiSearchDatabase_Impl extends AiSearchDatabase {
  // Volatile so that the double-checked lazy set-up in sessionDao publishes a fully built instance
  // to threads that read the field without taking the lock.
  private volatile AiSearchSessionDao _sessionDao;

  private volatile AiSearchQaDao _qaInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. The two strings after the delegate are the identity hash
    // and the legacy hash that RoomOpenHelper checks against room_master_table when the database
    // opens. A table change without new values here, in createAllTables and in onValidateSchema
    // leaves the stored and expected schemas disagreeing.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The cast through Object is needed because SupportSQLiteDatabase and SQLiteDatabase are
        // unrelated types to the compiler. Both arms run the same SQL; only the route through the
        // instrumentation helper differs.
        if ((Object) _db instanceof SQLiteDatabase) {
          // Sessions are keyed by the text session_id; timestamp is required, while both title
          // columns may be null.
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `ai_search_session` (`session_id` TEXT NOT NULL, `date_title` TEXT, `timestamp` INTEGER NOT NULL, `session_title` TEXT, PRIMARY KEY(`session_id`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `ai_search_session` (`session_id` TEXT NOT NULL, `date_title` TEXT, `timestamp` INTEGER NOT NULL, `session_title` TEXT, PRIMARY KEY(`session_id`))");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // Rows are keyed by question_id. session_id is stored as plain text, with no foreign key
          // or index linking it to ai_search_session, so the schema alone neither checks nor
          // cascades it.
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `ai_search_qa_info` (`question_id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `model_id` INTEGER NOT NULL, `date_title` TEXT, `questionJsonStr` TEXT NOT NULL, `answerJsonStr` TEXT NOT NULL, PRIMARY KEY(`question_id`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `ai_search_qa_info` (`question_id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `model_id` INTEGER NOT NULL, `date_title` TEXT, `questionJsonStr` TEXT NOT NULL, `answerJsonStr` TEXT NOT NULL, PRIMARY KEY(`question_id`))");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // INSERT OR REPLACE on the fixed id 42 keeps a single master row. Its hash must equal
          // the identity hash passed to RoomOpenHelper below.
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15d183c8f29896e96302ca317fc3d4c7')");
        } else {
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15d183c8f29896e96302ca317fc3d4c7')");
        }
      }

      // Runs on destructive migration. It drops only the two entity tables and leaves
      // room_master_table alone, then tells every registered callback.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `ai_search_session`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `ai_search_session`");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `ai_search_qa_info`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `ai_search_qa_info`");
        }
        // mCallbacks is null when no callbacks were registered, so the null check skips
        // notification instead of throwing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised and before
        // callbacks run, so both see the opened handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrating; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table and compares it with TableInfo.read from the
      // live database, returning at the first mismatch. Column arguments are name, SQL type,
      // not-null flag, primary-key position (1 for the key, 0 otherwise) and default value.
      // Example: a stored date_title declared NOT NULL makes equals fail, and the message shows
      // both layouts.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAiSearchSession = new HashMap<String, TableInfo.Column>(4);
        _columnsAiSearchSession.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchSession.put("date_title", new TableInfo.Column("date_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchSession.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchSession.put("session_title", new TableInfo.Column("session_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAiSearchSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAiSearchSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAiSearchSession = new TableInfo("ai_search_session", _columnsAiSearchSession, _foreignKeysAiSearchSession, _indicesAiSearchSession);
        final TableInfo _existingAiSearchSession = TableInfo.read(_db, "ai_search_session");
        if (! _infoAiSearchSession.equals(_existingAiSearchSession)) {
          return new RoomOpenHelper.ValidationResult(false, "ai_search_session(com.sohu.ai.database.room.search.AISearchSession).\n"
                  + " Expected:\n" + _infoAiSearchSession + "\n"
                  + " Found:\n" + _existingAiSearchSession);
        }
        // Same check for the question/answer table, with seven columns and question_id as the only
        // primary-key column.
        final HashMap<String, TableInfo.Column> _columnsAiSearchQaInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsAiSearchQaInfo.put("question_id", new TableInfo.Column("question_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchQaInfo.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchQaInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchQaInfo.put("model_id", new TableInfo.Column("model_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchQaInfo.put("date_title", new TableInfo.Column("date_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchQaInfo.put("questionJsonStr", new TableInfo.Column("questionJsonStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiSearchQaInfo.put("answerJsonStr", new TableInfo.Column("answerJsonStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAiSearchQaInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAiSearchQaInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAiSearchQaInfo = new TableInfo("ai_search_qa_info", _columnsAiSearchQaInfo, _foreignKeysAiSearchQaInfo, _indicesAiSearchQaInfo);
        final TableInfo _existingAiSearchQaInfo = TableInfo.read(_db, "ai_search_qa_info");
        if (! _infoAiSearchQaInfo.equals(_existingAiSearchQaInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ai_search_qa_info(com.sohu.ai.database.room.search.AISearchQAInfo).\n"
                  + " Expected:\n" + _infoAiSearchQaInfo + "\n"
                  + " Found:\n" + _existingAiSearchQaInfo);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15d183c8f29896e96302ca317fc3d4c7", "7651f525ad2636800c87ac5eb9e41a2a");
    // The database file name comes from the builder's configuration. A null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches exactly the two entity tables
    // named here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ai_search_session","ai_search_qa_info");
  }

  // Must run off the main thread, or assertNotMainThread throws. Both DELETEs share one
  // transaction, so either both tables are emptied or neither is.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      if ((Object) _db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `ai_search_session`");
      } else {
        _db.execSQL("DELETE FROM `ai_search_session`");
      }
      if ((Object) _db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `ai_search_qa_info`");
      } else {
        _db.execSQL("DELETE FROM `ai_search_qa_info`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint result is closed at once. It only forces write-ahead-log pages back into
      // the main file so the VACUUM that follows can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in a
      // caller's still-open transaction.
      if (!_db.inTransaction()) {
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        } else {
          _db.execSQL("VACUUM");
        }
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AiSearchSessionDao.class, SessionDaoImpl.emptyClassList());
    _typeConvertersMap.put(AiSearchQaDao.class, SearchQaDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations exist for version 1, so Room gets an empty list.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Unsynchronized fast path once the DAO exists. The null check is repeated inside the lock so
  // two racing threads cannot each build their own instance.
  @Override
  public AiSearchSessionDao sessionDao() {
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new SessionDaoImpl(this);
        }
        return _sessionDao;
      }
    }
  }

  // Same double-checked lazy set-up as sessionDao, guarded by the same lock object.
  @Override
  public AiSearchQaDao qaDao() {
    if (_qaInfoDao != null) {
      return _qaInfoDao;
    } else {
      synchronized(this) {
        if(_qaInfoDao == null) {
          _qaInfoDao = new SearchQaDaoImpl(this);
        }
        return _qaInfoDao;
      }
    }
  }
}
