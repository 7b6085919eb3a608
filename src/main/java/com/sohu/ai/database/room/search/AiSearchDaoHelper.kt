/*
 * Stores AI search history in the Room database from AiSearchDatabase: sessions go in one table
 * and question–answer records in another, and each record is tied to a session id and ordered by
 * timestamp. Writes to the QA table take qaLock and writes to the session table take sessionLock,
 * so two writers of the same table from this object run one at a time; the read methods take
 * neither lock. Some methods queue their work on the thread pool and return at once, while the
 * others run the DAO calls on the caller's thread. Converting between rows and UI or network
 * models is left to AISearchUtils.
 */
package com.sohu.ai.database.room.search

import android.content.Context
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.control.util.AISearchUtils
import com.sohu.ai.models.AISearchHistorySessionUIItem
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.models.SearchAIPromptInfo
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

object AiSearchDaoHelper {
    /**
     * Held around each write to ai_search_session in this object, which means deleteAllSession and
     * saveSessionList2.
     */
    private val sessionLock= ReentrantLock()
    /**
     * Held around each write to ai_search_qa_info, whether it runs on the thread pool or on the
     * caller's thread. This keeps an update-then-insert or insert-then-trim sequence from being
     * interleaved with another QA write from this object.
     */
    private val qaLock= ReentrantLock()

    /**
     * Queued on the thread pool. It deletes each QA row whose session id is not in sessionIdList,
     * so the given ids are the ones kept, not the ones removed. Errors are only logged.
     */
    fun deleteQABySessionIds(sessionIdList: List<String>) {
        ThreadPoolManager.getInstance().addNormalTask {
            qaLock.lock()
            try {
                val deleteQAResult = AiSearchDatabase.getDatabase(SohuApplication.getInstance().applicationContext).qaDao().deleteQasNotInSessions(sessionIdList)
                LogUtils.d("AISearchDaoHelper", "deleteQABySessionIds(): $deleteQAResult ")
            } catch (e: java.lang.Exception) {
                LogUtils.e("AISearchDaoHelper", "deleteQABySessionIds(): ", e)
            }finally {
                qaLock.unlock()
            }
        }
    }

    /**
     * 清空指定问答的回答内容
     */
    fun deleteQAByQuestionId(questionId: String) {
        // Runs later on the thread pool. The row stays and only its answerJsonStr becomes an empty
        // string, unlike removeQAByQuestionId, which deletes the row.
        ThreadPoolManager.getInstance().addNormalTask {
            qaLock.lock()
            try {
                AiSearchDatabase.getDatabase(SohuApplication.getInstance().applicationContext).qaDao().clearAnswerJson(questionId)
            } catch (e: java.lang.Exception) {
                LogUtils.e("AISearchDaoHelper", "deleteQAByQuestionId(): ", e)
            }finally {
                qaLock.unlock()
            }
        }
    }

    /**
     * 删除指定的问答记录
     */
    fun removeQAByQuestionId(questionId: String) {
        // Runs later on the thread pool and deletes the whole row for questionId; an unknown id
        // deletes nothing.
        ThreadPoolManager.getInstance().addNormalTask {
            qaLock.lock()
            try {
                AiSearchDatabase.getDatabase(SohuApplication.getInstance().applicationContext).qaDao().deleteQaByQuestionId(questionId)
            } catch (e: java.lang.Exception) {
                LogUtils.e("AISearchDaoHelper", "deleteQAByQuestionId(): ", e)
            }finally {
                qaLock.unlock()
            }
        }
    }

    /**
     * Runs on the caller's thread and leaves QA rows in place; checkRemainQAAsync can later remove
     * those whose session is gone.
     */
    fun deleteAllSession(context: Context) {
        sessionLock.lock()
        try {
            val deleteSessionResult = AiSearchDatabase.getDatabase(context).sessionDao().deleteAllSessions()
            LogUtils.d("AISearchDaoHelper", "deleteAllSession   $deleteSessionResult")
        } catch (e: java.lang.Exception) {
            LogUtils.e("AISearchDaoHelper", "deleteAllSession(): ", e)
        }finally {
            sessionLock.unlock()
        }
    }

    /**
     * 保存或更新最新的问答对
     */
    fun saveOrUpdateLatestQA(
        context: Context,
        promptInfo: SearchAIPromptInfo?,
        answerInfo: SearchAIAnswerInfo?
    ) {
        qaLock.lock()
        try {
            val qaDao= AiSearchDatabase.getDatabase(context).qaDao()
            val qaInfo= AISearchUtils.convertQAToDB(promptInfo, answerInfo)
            // If the converter returns null, nothing is written and nothing is logged.
            if (qaInfo != null) {
                // updateQa matches on the question_id primary key and returns the number of
                // changed rows. A result of 0 means no row with that id exists yet, so the record
                // is inserted instead. Both steps run under qaLock, so no other QA write from this
                // object can insert the same id between them.
                val updateQAResult = qaDao.updateQa(qaInfo)
                if( 0 == updateQAResult){
                    qaDao.insertQa(qaInfo)
                }
                LogUtils.d(
                    "AISearchDaoHelper",
                    "saveOrUpdateLatestQA, insert or update one record questionId=${qaInfo.questionId}"
                )
            }

        } catch (e: Exception) {
            LogUtils.e("AISearchDaoHelper", "saveOrUpdateLatestQA(): Exception ", e)
        }finally{
            qaLock.unlock()
        }
    }

    /**
     * 保存最新的 qaInfo 列表
     */
    fun saveQAList(
        context: Context,
        sessionId: String,
        qaInfoList: List<AiSearchQaInfo>,
    ) {
        qaLock.lock()
        try {
            val qaDao= AiSearchDatabase.getDatabase(context).qaDao()
            // Rows with an existing question_id are replaced whole, so this acts as
            // insert-or-update.
            val insertResult = qaDao.insertQaList(qaInfoList)
            LogUtils.d(
                "AISearchDaoHelper",
                "saveQAList, insert or update " +
                        "  record size=${qaInfoList.size}, insertResult = $insertResult"
            )
            // Trims the session to its 10 newest rows by timestamp after the insert. For example,
            // 8 stored rows plus 5 new ids make 13, and the 3 oldest are deleted, which may
            // include rows just inserted if their timestamps are older.
            val deleteList = qaDao.deleteOldQas(sessionId, 10)
            LogUtils.d("AISearchDaoHelper", "saveQAList delete $deleteList old records")
        } catch (e: java.lang.Exception) {
            LogUtils.e("AISearchDaoHelper", "saveQAList(): ", e)
        }finally {
            qaLock.unlock()
        }
    }

    /**
     * A null or empty list returns before touching the table, so the stored sessions survive.
     * Otherwise the table is cleared and refilled, leaving only the given sessions.
     */
    fun saveSessionList2(context: Context, sessionDbList: List<AiSearchSession>?) {
        if (CollectionUtils.isEmpty(sessionDbList)) {
            return
        }
        sessionLock.lock()
        try {
            val sessionDao = AiSearchDatabase.getDatabase(context).sessionDao()
            // Deleting first means sessions missing from sessionDbList do not survive;
            // insertSessions alone would only replace rows with matching ids.
            val deleteSessionResult =
                sessionDao.deleteAllSessions()
            val insertResult = sessionDao.insertSessions(sessionDbList!!)
            LogUtils.d(
                "AISearchDaoHelper",
                "saveSessionList, deleteSessionResult=$deleteSessionResult insert or update " +
                        "  record size=${sessionDbList!!.size}, insertResult = $insertResult"
            )
        } catch (e: java.lang.Exception) {
            LogUtils.e("AISearchDaoHelper", "saveSessionList(): ", e)
        }finally {
            sessionLock.unlock()
        }
    }

    /**
     * Reads up to the 100 newest sessions on the caller's thread without a lock. Exceptions from
     * the query are not caught here and reach the caller.
     */
    fun getHistorySessions(context: Context): List<AISearchHistorySessionUIItem>? {
        val result = AiSearchDatabase.getDatabase(context)
            .sessionDao().getRecentSessions(100)
        val list: List<AISearchHistorySessionUIItem>? =
            AISearchUtils.convertSessionDbToUI(result)
        LogUtils.d("AISearchDaoHelper", "getHistorySessionList, list size is " + list?.size)
        return list
    }

    /**
     * 更新数据库中的qa信息
     * @param context 上下文，不可为空
     * @param sessionId  sessionId，为空时不更新
     * @param answerInfoMap  需要更新的回答信息，key 为 questionId
     * @param promptInfoMap 需要更新的提问信息，key 为 questionId
     */
    fun updateQAList(
        context: Context,
        sessionId: String?,
        answerInfoMap: Map<String, SearchAIAnswerInfo>?,
        promptInfoMap: Map<String, SearchAIPromptInfo>?,
    ) {
        // A null, empty or blank sessionId returns before the lock is taken.
        if (StringUtils.isBlank(sessionId)) {
            AISearchUtils.logMessage(
                "AISearchDaoHelper",
                "updateQAList" + "  sessionId 为空，不更新"
            )
            // 校验 sessionId
            return
        }
        qaLock.lock()
        try {
            val qaDao = AiSearchDatabase.getDatabase(context).qaDao()
            // Only the 10 newest rows of the session are candidates, so map entries for older
            // questionIds are ignored. The early return below still releases qaLock through
            // finally.
            val latestQAList =
                qaDao.getRecentQas(sessionId!!, 10)
            if (CollectionUtils.isEmpty(latestQAList)) {
                LogUtils.d(
                    "AISearchDaoHelper",
                    "updateQAList,  latestQAList isEmpty, no need to update, $sessionId"
                )
                // 库中无记录，不需要更新
                return
            }
            val updateList: MutableList<AiSearchQaInfo> = ArrayList<AiSearchQaInfo>()
            // Each row is changed in place. A key in answerInfoMap replaces answerJsonStr with the
            // fastjson form of the mapped value, and a key in promptInfoMap replaces
            // promptJsonStr. A row matched by neither map is left out of updateList. For example,
            // with rows q1 to q10, answer keys {q3} and prompt keys {q3, q5}, exactly two rows are
            // updated.
            for (qaInfo in latestQAList!!) {
                var updateItem = false
                if (null != answerInfoMap && answerInfoMap.containsKey(qaInfo.questionId)) {
                    val aiAnswer = answerInfoMap[qaInfo.questionId]
                    qaInfo.answerJsonStr = JSON.toJSONString(aiAnswer)
                    updateItem = true
                }
                if (null != promptInfoMap && promptInfoMap.containsKey(qaInfo.questionId)) {
                    val aiPrompt = promptInfoMap[qaInfo.questionId]
                    qaInfo.promptJsonStr = JSON.toJSONString(aiPrompt)
                    updateItem = true
                }
                if (updateItem) {
                    updateList.add(qaInfo)
                }
            }
            // updateQaList matches by question_id, and an empty updateList writes nothing.
            val updateResult = qaDao.updateQaList(updateList)
            LogUtils.d(
                "AISearchDaoHelper",
                "updateQAList,  update " +
                        "  record result = $updateResult, sessionId=$sessionId"
            )
        } catch (e: java.lang.Exception) {
            LogUtils.e("AISearchDaoHelper", "updateQAList(): ", e)
        }finally {
            qaLock.unlock()
        }
    }

    /**
     * 获取最新的 10条 问答列表
     */
    fun getHistoryQAs(context: Context, sessionId: String): List<SearchAIChatModel>? {
        // Reads on the caller's thread without qaLock, and returns null rather than an empty list
        // when the session has no rows.
        val recentQAList = AiSearchDatabase.getDatabase(context)
            .qaDao().getRecentQas(sessionId, 10)
        if (CollectionUtils.isEmpty(recentQAList)) {
            return null
        }
        // The capacity allows two entries per row: one prompt and at most one answer.
        val qaUIList: MutableList<SearchAIChatModel> = ArrayList<SearchAIChatModel>(recentQAList!!.size * 2)
        // Rows arrive newest first. Walking them from the oldest and inserting each at index 0
        // leaves the newest QA at the front, with each answer placed before its prompt. For rows
        // [B, A] with B newer, the result is [answer B, prompt B, answer A, prompt A].
        for (index in recentQAList.indices.reversed()) {
            val qaInfo = recentQAList[index]
            val convertPrompt = AISearchUtils.convertPromptFromDB(qaInfo)
            // If the prompt cannot be converted, the whole QA is skipped, answer included; a
            // missing answer drops only the answer.
            if (null == convertPrompt) {
                LogUtils.e(
                    "AISearchDaoHelper",
                    "getHistoryQAsForUI(): 转换提问出错 "
                )
                continue
            }
            qaUIList.add(0, convertPrompt)
            val convertAnswer = AISearchUtils.convertAnswerFromDB(qaInfo)
            if (null != convertAnswer) {
                qaUIList.add(0, convertAnswer)
            }
        }
        LogUtils.d("AISearchDaoHelper", "getHistoryQAs, list size is " + qaUIList.size)
        return qaUIList
    }

    /**
     * Removes QA rows whose session no longer exists. It takes no lock itself and relies on the
     * lock inside each delete it calls.
     */
    private fun checkRemainQA(context: Context) {
        try {
            val sessionDao =
                AiSearchDatabase.getDatabase(context).sessionDao()
            val allSessionId =
                sessionDao.sessionIds
            // When sessions exist, the delete is queued as a further task; when there are none,
            // all QA rows are deleted on the current thread.
            if (CollectionUtils.isNotEmpty(allSessionId)) {
                //不为空则删除其余的qa
                deleteQABySessionIds(allSessionId!!)
            } else {
                deleteAllQa(context)
            }
        } catch (e: java.lang.Exception) {
            LogUtils.e("AISearchDaoHelper", "checkRemainQA(): ", e)
        }
    }

    /**
     * Runs on the caller's thread. Unlike the other deletes it does not catch exceptions, so they
     * reach the caller; checkRemainQA catches them.
     */
    fun deleteAllQa(context: Context) {
        qaLock.lock()
        try {
            val deleteQAResult = AiSearchDatabase.getDatabase(context).qaDao().deleteAllQa()
            LogUtils.d("AISearchDaoHelper", "deleteAllQA   $deleteQAResult")
        } finally {
            qaLock.unlock()
        }
    }


    /**
     * Returns at once, and checkRemainQA with its deletes runs on the thread pool.
     */
    fun checkRemainQAAsync(context: Context) {
        ThreadPoolManager.getInstance().addNormalTask {
            checkRemainQA(context)
        }
    }

}
