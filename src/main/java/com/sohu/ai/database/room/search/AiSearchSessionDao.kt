/*
 * Declares the Room queries for ai_search_session: a bulk insert with replacement, a newest-first
 * read capped at a count, a full delete and a read of all session ids. AiSearchDaoHelper uses the
 * id list to find QA rows whose session is gone.
 */
package com.sohu.ai.database.room.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AiSearchSessionDao {
    /**
     * 插入会话列表数据，冲突时替换
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSessions(sessions: List<AiSearchSession>)

    /**
     * 获取最近的count条数据
     * @param count 数据条数
     * @return 按照时间逆序的 AiSearchSession 列表
     */
    @Query("SELECT * FROM ai_search_session ORDER BY timestamp DESC LIMIT :count")
    fun getRecentSessions(count: Int): List<AiSearchSession>?

    /**
     * 删除所有的session数据
     */
    @Query("DELETE FROM ai_search_session ")
    fun deleteAllSessions():Int

    /**
     * 获取所有会话id
     * @return session id 列表
     */
    @get:Query("SELECT session_id FROM ai_search_session  ")
    val sessionIds: List<String>?
}
