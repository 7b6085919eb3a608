/*
 * Declares the Room queries for ai_search_qa_info, where question_id is the primary key and
 * timestamp decides which rows count as recent. AiSearchDaoHelper makes the write calls under its
 * qaLock, combining them into update-then-insert and insert-then-trim sequences.
 */
package com.sohu.ai.database.room.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * deleteOldQas skips the maxSize newest rows of the session and takes up to the table's total row
 * count after them, so every older row of that session is deleted. With 13 rows and maxSize 10,
 * the 3 oldest are removed.
 */
@Dao
interface AiSearchQaDao {
    /**
     * 插入问答对列表，冲突时替换
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQaList(qaInfoList: List<AiSearchQaInfo>)

    /**
     * 更新批量 问答对信息,不会根据 question_id 去插入数据
     */
    @Update
    fun updateQaList(qaInfoList: List<AiSearchQaInfo>):Int

    /**
     * 插入单个 问答对信息
     */
    @Insert
    fun insertQa(qaInfo: AiSearchQaInfo)

    /**
     * Keeps the row and sets answerJsonStr to an empty string. It returns the number of rows
     * changed, which is 0 for an unknown id.
     */
    @Query("UPDATE ai_search_qa_info set answerJsonStr = '' WHERE question_id = :questionId")
    fun clearAnswerJson(questionId:String):Int

    /**
     * Matches the row by question_id and returns 0 when no such row exists; saveOrUpdateLatestQA
     * uses that 0 to decide on an insert.
     */
    @Update
    fun updateQa(qaInfo: AiSearchQaInfo):Int

    /**
     * 获取指定的某个对话的最近的 count条数据
     * @param count 数据条数
     * @param sessionId 会话id
     * @return 按照时间逆序的 AiSearchQAInfo 列表
     */
    @Query("SELECT * FROM ai_search_qa_info WHERE session_id = :sessionId ORDER BY timestamp DESC LIMIT :count")
    fun getRecentQas(sessionId: String, count: Int): List<AiSearchQaInfo>?

    /**
     * 不在 sessionIds 中的 session 对应的 QA 要删除掉
     */
    @Query("DELETE FROM ai_search_qa_info WHERE session_id NOT IN (:sessionIdList)")
    fun deleteQasNotInSessions(sessionIdList: List<String>): Int

    /**
     * 仅保留指定 session下 最近的 maxSize 条问答
     */
    @Query("DELETE FROM ai_search_qa_info WHERE question_id IN (SELECT question_id FROM ai_search_qa_info WHERE session_id = :sessionId ORDER BY timestamp DESC LIMIT :maxSize, (SELECT COUNT(question_id) FROM ai_search_qa_info))")
    fun deleteOldQas(sessionId: String, maxSize: Int): Int

    /**
     * Empties the table and returns the number of rows removed.
     */
    @Query("DELETE FROM ai_search_qa_info ")
    fun deleteAllQa():Int

    /**
     * 根据 questionId 删除问答对
     */
    @Query("DELETE FROM ai_search_qa_info WHERE question_id = :questionId")
    fun deleteQaByQuestionId(questionId: String): Int
}
