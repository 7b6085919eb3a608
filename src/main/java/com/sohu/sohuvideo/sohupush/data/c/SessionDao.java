/*
 * Room DAO over session_table. It looks sessions up by user uid or session id, lists lightweight
 * session summaries newest first, and inserts, updates or deletes sessions. DaoController calls
 * all of these.
 */
package com.sohu.sohuvideo.sohupush.data.c;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sohu.sohuvideo.sohupush.bean.Session;
import com.sohu.sohuvideo.sohupush.bean.SimplifySession;

import java.util.List;

/**
 * 会话（Session）操作接口
 */
@Dao
public interface SessionDao {


    /**
     * Returns null when no row matches; if several rows share the uid, Room returns the first one.
     */
    @Query("SELECT * FROM session_table Where user_uid = :user_uid ")
    Session getSessionByUserUid(String user_uid);

    /**
     * Only the three columns that SimplifySession maps are read, ordered by s_send_time with the
     * most recent session first.
     */
    @Query("SELECT last_msg_id, read_msg_id, session_id FROM session_table order by s_send_time desc")
    List<SimplifySession> getSimplifiedSessions();

    @Query("SELECT * FROM session_table Where session_id = :sessionId ")
    Session getSessionById(String sessionId);

    /**
     * Matches the stored row by primary key; a session not yet stored is not inserted.
     */
    @Update
    void updateSession(Session session);

    @Update
    void updateSessionList(List<Session> sessions);

    /**
     * REPLACE overwrites an existing row with the same key, so this works as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSession(Session session);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSessionList(List<Session> sessions);

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    @Query("DELETE FROM session_table WHERE session_id = :sessionId")
    void deleteSessionById(String sessionId);
}
