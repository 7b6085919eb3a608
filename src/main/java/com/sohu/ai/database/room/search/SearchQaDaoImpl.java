/*
 * Reads and writes question-and-answer rows of the ai_search_qa_info table as AiSearchQaInfo
 * objects through one RoomDatabase. The constructor builds reusable insert, update and delete
 * statements once. Each write method binds its arguments, runs its statement inside its own
 * transaction, and releases any pooled statement in a finally block. Every write method calls
 * assertNotSuspendingTransaction first. A write that throws ends its transaction without marking
 * it successful, so its changes are rolled back. The query method maps each cursor row back into a
 * new AiSearchQaInfo, using the same seven columns that the insert and update statements bind.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchQaDaoImpl implements AiSearchQaDao {
  // The one database that every adapter and shared statement below is bound to; each method opens
  // and ends its transactions on it.
  private final RoomDatabase __db;

  // Used by insertQa; with OR ABORT, a constraint conflict makes the insert throw instead of
  // overwriting the existing row.
  private final EntityInsertionAdapter<AiSearchQaInfo> __insertionAdapterOfAiSearchQaInfo;

  // Used by insertQaList; with OR REPLACE, a conflicting row is removed and the new one is written
  // in its place.
  private final EntityInsertionAdapter<AiSearchQaInfo> __insertionAdapterOfAiSearchQaInfo_1;

  private final EntityDeletionOrUpdateAdapter<AiSearchQaInfo> __updateAdapterOfAiSearchQaInfo;

  // Each SharedSQLiteStatement hands out one compiled statement through acquire, and it must be
  // given back with release after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldQas;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllQa;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQaByQuestionId;

  private final SharedSQLiteStatement __preparedStmtOfClearAnswerJson;

  public SearchQaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAiSearchQaInfo = new EntityInsertionAdapter<AiSearchQaInfo>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions in bind below: 1 question_id through 7
        // answerJsonStr.
        return "INSERT OR ABORT INTO `ai_search_qa_info` (`question_id`,`session_id`,`timestamp`,`model_id`,`date_title`,`questionJsonStr`,`answerJsonStr`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AiSearchQaInfo value) {
        // Null strings are bound as SQL NULL, while timestamp and model id are always bound as
        // numbers.
        if (value.getQuestionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getQuestionId());
        }
        if (value.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSessionId());
        }
        statement.bindLong(3, value.getTimestamp());
        statement.bindLong(4, value.getModelId());
        if (value.getDateTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDateTitle());
        }
        // The questionJsonStr column is filled from getPromptJsonStr, the same pairing that
        // getRecentQas uses when it reads the row back.
        if (value.getPromptJsonStr() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPromptJsonStr());
        }
        if (value.getAnswerJsonStr() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAnswerJsonStr());
        }
      }
    };
    this.__insertionAdapterOfAiSearchQaInfo_1 = new EntityInsertionAdapter<AiSearchQaInfo>(__db) {
      @Override
      public String createQuery() {
        // Binds exactly like the adapter above; only the conflict clause differs.
        return "INSERT OR REPLACE INTO `ai_search_qa_info` (`question_id`,`session_id`,`timestamp`,`model_id`,`date_title`,`questionJsonStr`,`answerJsonStr`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AiSearchQaInfo value) {
        if (value.getQuestionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getQuestionId());
        }
        if (value.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSessionId());
        }
        statement.bindLong(3, value.getTimestamp());
        statement.bindLong(4, value.getModelId());
        if (value.getDateTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDateTitle());
        }
        if (value.getPromptJsonStr() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPromptJsonStr());
        }
        if (value.getAnswerJsonStr() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAnswerJsonStr());
        }
      }
    };
    this.__updateAdapterOfAiSearchQaInfo = new EntityDeletionOrUpdateAdapter<AiSearchQaInfo>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all seven columns of the row whose question_id equals the object's own question
        // id.
        return "UPDATE OR ABORT `ai_search_qa_info` SET `question_id` = ?,`session_id` = ?,`timestamp` = ?,`model_id` = ?,`date_title` = ?,`questionJsonStr` = ?,`answerJsonStr` = ? WHERE `question_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AiSearchQaInfo value) {
        if (value.getQuestionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getQuestionId());
        }
        if (value.getSessionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSessionId());
        }
        statement.bindLong(3, value.getTimestamp());
        statement.bindLong(4, value.getModelId());
        if (value.getDateTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDateTitle());
        }
        if (value.getPromptJsonStr() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPromptJsonStr());
        }
        if (value.getAnswerJsonStr() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAnswerJsonStr());
        }
        // Position 8 feeds the WHERE clause. With a null question id it becomes `question_id =
        // NULL`, which matches no row, so nothing is updated.
        if (value.getQuestionId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getQuestionId());
        }
      }
    };
    this.__preparedStmtOfDeleteOldQas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the newest `limit` rows of one session and deletes the rest: the subquery skips
        // `limit` rows ordered newest first, then takes up to the table's total row count.
        // Example: a session has 5 rows and limit is 3, so the 3 newest are skipped and the 2
        // oldest are deleted; with limit 0 every row of the session is deleted.
        final String _query = "DELETE FROM ai_search_qa_info WHERE question_id IN (SELECT question_id FROM ai_search_qa_info WHERE session_id = ? ORDER BY timestamp DESC LIMIT ?, (SELECT COUNT(question_id) FROM ai_search_qa_info))";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllQa = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM ai_search_qa_info ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQaByQuestionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ai_search_qa_info WHERE question_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAnswerJson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the answer to an empty string, not NULL, so getRecentQas later returns "" for that
        // row.
        final String _query = "UPDATE ai_search_qa_info set answerJsonStr = '' WHERE question_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertQa(final AiSearchQaInfo qa) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a conflict, the exception leaves the method before setTransactionSuccessful, and
      // endTransaction rolls the insert back.
      __insertionAdapterOfAiSearchQaInfo.insert(qa);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertQaList(final List<AiSearchQaInfo> qaList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any element throws, none of the list
      // is kept.
      __insertionAdapterOfAiSearchQaInfo_1.insert(qaList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateQa(final AiSearchQaInfo qa) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has that question id.
      _total +=__updateAdapterOfAiSearchQaInfo.handle(qa);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateQaList(final List<AiSearchQaInfo> qaList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the per-object counts; for three objects of which two match stored
      // rows, the result is 2.
      _total +=__updateAdapterOfAiSearchQaInfo.handleMultiple(qaList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteOldQas(final String sessionId, final int limit) {
    __db.assertNotSuspendingTransaction();
    // The arguments are bound before the transaction begins; the second one is the number of
    // newest rows to keep.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldQas.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, limit);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction, even if the delete throws, so the shared statement is
      // always given back.
      __preparedStmtOfDeleteOldQas.release(_stmt);
    }
  }

  @Override
  public int deleteAllQa() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQa.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllQa.release(_stmt);
    }
  }

  @Override
  public int deleteQaByQuestionId(final String questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQaByQuestionId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and `= NULL` matches no row, so the method returns 0.
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQaByQuestionId.release(_stmt);
    }
  }

  @Override
  public int clearAnswerJson(final String questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAnswerJson.acquire();
    int _argIndex = 1;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows whose question id matched, whether or not their answer
      // was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAnswerJson.release(_stmt);
    }
  }

  @Override
  public List<AiSearchQaInfo> getRecentQas(final String sessionId, final int limit) {
    // Returns at most `limit` rows of one session, newest first; a null sessionId matches no rows
    // because `= NULL` is never true.
    final String _sql = "SELECT * FROM ai_search_qa_info WHERE session_id = ? ORDER BY timestamp DESC LIMIT ?";
    // The 2 is the number of arguments; the pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the column order of SELECT * does not
      // matter; a missing column throws.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
      final int _cursorIndexOfDateTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "date_title");
      final int _cursorIndexOfPromptJsonStr = CursorUtil.getColumnIndexOrThrow(_cursor, "questionJsonStr");
      final int _cursorIndexOfAnswerJsonStr = CursorUtil.getColumnIndexOrThrow(_cursor, "answerJsonStr");
      // Presized to the cursor's row count, so the list never grows while it is filled.
      final List<AiSearchQaInfo> _result = new ArrayList<AiSearchQaInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AiSearchQaInfo _item;
        _item = new AiSearchQaInfo();
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _item.setQuestionId(null);
        } else {
          _item.setQuestionId(_cursor.getString(_cursorIndexOfQuestionId));
        }
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.setSessionId(null);
        } else {
          _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
        }
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setModelId(_cursor.getInt(_cursorIndexOfModelId));
        if (_cursor.isNull(_cursorIndexOfDateTitle)) {
          _item.setDateTitle(null);
        } else {
          _item.setDateTitle(_cursor.getString(_cursorIndexOfDateTitle));
        }
        if (_cursor.isNull(_cursorIndexOfPromptJsonStr)) {
          _item.setPromptJsonStr(null);
        } else {
          _item.setPromptJsonStr(_cursor.getString(_cursorIndexOfPromptJsonStr));
        }
        if (_cursor.isNull(_cursorIndexOfAnswerJsonStr)) {
          _item.setAnswerJsonStr(null);
        } else {
          _item.setAnswerJsonStr(_cursor.getString(_cursorIndexOfAnswerJsonStr));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteQasNotInSessions(final List<String> sessionIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ai_search_qa_info WHERE session_id NOT IN (");
    // A null list throws NullPointerException here, before any SQL is compiled.
    final int _inputSize = sessionIds.size();
    // Adds one placeholder per id; for 3 ids the SQL ends with "NOT IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text depends on the list size, so the statement is compiled on each call instead of
    // being taken from a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order, starting at position 1 to match the placeholders.
    for (String _item : sessionIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Under SQL NULL rules, a null id in the list makes NOT IN never true, so nothing is
      // deleted; rows whose session_id is NULL are never deleted either.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
