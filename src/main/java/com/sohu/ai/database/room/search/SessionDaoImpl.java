/*
 * Stores and reads AiSearchSession rows of the ai_search_session table through one RoomDatabase.
 * insertSessions writes a batch with INSERT OR REPLACE inside one transaction. getRecentSessions
 * and getSessionIds read rows back, each releasing its pooled query and closing its cursor in a
 * finally block. deleteAllSessions empties the table through a shared statement that is released
 * after its transaction ends. The two write methods call assertNotSuspendingTransaction before
 * opening a transaction, and a write that throws is never marked successful, so its changes are
 * rolled back.
 */
package com.sohu.ai.database.room.search;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDaoImpl implements AiSearchSessionDao {
  // The single database used by the insertion adapter, the shared delete statement and both
  // queries.
  private final RoomDatabase __db;

  // Used by insertSessions; a row that conflicts on a unique key is replaced rather than making
  // the insert fail.
  private final EntityInsertionAdapter<AiSearchSession> __insertionAdapterOfAiSearchSession_1;

  // Pooled statement for deleteAllSessions; it must be released after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSessions;

  public SessionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built but never kept: no method of this DAO uses these adapters and statements.
    new EntityInsertionAdapter<AiSearchSession>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ai_search_session` (`session_id`,`date_title`,`timestamp`,`session_title`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AiSearchSession value) {
        if (value.getSessionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSessionId());
        }
        if (value.getDateTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDateTitle());
        }
        statement.bindLong(3, value.getTimestamp());
        if (value.getSessionTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSessionTitle());
        }
      }
    };
    this.__insertionAdapterOfAiSearchSession_1 = new EntityInsertionAdapter<AiSearchSession>(__db) {
      @Override
      public String createQuery() {
        // Bind positions follow this column list: 1 session_id, 2 date_title, 3 timestamp, 4
        // session_title.
        return "INSERT OR REPLACE INTO `ai_search_session` (`session_id`,`date_title`,`timestamp`,`session_title`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AiSearchSession value) {
        // A null string is bound as SQL NULL; the timestamp is always bound as a number.
        if (value.getSessionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSessionId());
        }
        if (value.getDateTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDateTitle());
        }
        statement.bindLong(3, value.getTimestamp());
        if (value.getSessionTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSessionTitle());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<AiSearchSession>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ai_search_session` SET `session_id` = ?,`date_title` = ?,`timestamp` = ?,`session_title` = ? WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AiSearchSession value) {
        if (value.getSessionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSessionId());
        }
        if (value.getDateTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDateTitle());
        }
        statement.bindLong(3, value.getTimestamp());
        if (value.getSessionTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getSessionTitle());
        }
        if (value.getSessionId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSessionId());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ai_search_session WHERE session_id IN (SELECT session_id FROM ai_search_session ORDER BY timestamp DESC LIMIT ?, (SELECT COUNT(session_id) FROM ai_search_session))";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSessions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ai_search_session ";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ai_search_session WHERE session_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSessions(final List<AiSearchSession> sessions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All sessions are written in one transaction, so one failing element keeps none of the
      // batch.
      __insertionAdapterOfAiSearchSession_1.insert(sessions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AiSearchSession> getRecentSessions(final int limit) {
    // At most `limit` sessions are returned, newest timestamp first.
    final String _sql = "SELECT * FROM ai_search_session ORDER BY timestamp DESC LIMIT ?";
    // The 1 is the number of arguments the query expects.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so the column order of SELECT * does not matter; a
      // missing column throws.
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfDateTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "date_title");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSessionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "session_title");
      // Presized to the number of rows the cursor reports.
      final List<AiSearchSession> _result = new ArrayList<AiSearchSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiSearchSession _item;
        _item = new AiSearchSession();
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.setSessionId(null);
        } else {
          _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
        }
        if (_cursor.isNull(_cursorIndexOfDateTitle)) {
          _item.setDateTitle(null);
        } else {
          _item.setDateTitle(_cursor.getString(_cursorIndexOfDateTitle));
        }
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        if (_cursor.isNull(_cursorIndexOfSessionTitle)) {
          _item.setSessionTitle(null);
        } else {
          _item.setSessionTitle(_cursor.getString(_cursorIndexOfSessionTitle));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is returned and the cursor closed even if building an item throws.
      _statement.release();
    }
  }

  @Override
  public int deleteAllSessions() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and given back in the finally block after
    // endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSessions.acquire();
    __db.beginTransaction();
    try {
      // Returns how many session rows were removed; this is 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSessions.release(_stmt);
    }
  }

  @Override
  public List<String> getSessionIds() {
    // Reads every session id in table order, without sorting or a limit.
    final String _sql = "SELECT session_id FROM ai_search_session  ";
    // No arguments, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The result has a single column, so it is read at index 0; a NULL id is added to the list
        // as null rather than skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the shared immutable empty list; any attempt to add to it throws
  // UnsupportedOperationException.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
