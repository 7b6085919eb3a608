package com.sohu.ai.control.util

import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.common.sdk.net.connect.http.OkhttpManager
import com.common.sdk.net.connect.http.model.HttpError
import com.common.sdk.net.connect.http.model.OkHttpSession
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener
import com.sohu.ai.channel.constant.AISearchConstants.SearchAIChatProvider
import com.sohu.ai.control.http.request.DataRequestUtils
import com.sohu.ai.database.room.search.AiSearchDaoHelper
import com.sohu.ai.database.room.search.AiSearchQaInfo
import com.sohu.ai.database.room.search.AiSearchSession
import com.sohu.ai.models.AISearchHistorySessionItem
import com.sohu.ai.models.AISearchHistorySessionUIItem
import com.sohu.ai.models.AISearchSessionDelModel
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIChatActionListModel
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.models.SearchAIPromptInfo
import com.sohu.ai.models.common.ISimpleResult
import com.sohu.ai.models.common.RequestResult
import com.sohu.ai.models.common.SimpleResult
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser
import java.util.UUID

/**
 * Helpers of the AI search: ids, conversions between the server, database and UI forms of
 * questions, answers and sessions, the stop and delete calls, and logging.
 */
object AISearchUtils {

    private const val TAG = "AISearchUtils"

    /** answerStatus of an answer still coming in */
    private const val ANSWER_STATUS_ANSWERING = 2
    /** answerStatus of a finished answer; SearchAIChatViewModel never overwrites it */
    private const val ANSWER_STATUS_SUCCESS = 3

    // ---- ids ----

    /**
     * A new id without dashes, e.g. for a new session.
     */
    fun generateUniqueId(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * A question id unique within its session.
     */
    fun generateQuestionId(sessionId: String): String {
        return sessionId + "_" + System.currentTimeMillis()
    }

    fun isAnswerProvider(provider: SearchAIChatProvider?): Boolean {
        return provider?.isAnswerProvider() == true
    }

    /**
     * "1,2,3"; "" for a null or empty list.
     */
    fun joinIntegers(list: List<Int>?): String {
        return list?.joinToString(",") ?: ""
    }

    /**
     * The answer status as the answer logs report it: unchanged.
     */
    fun mapAnswerStatus(answerStatus: Int): Int {
        return answerStatus
    }

    // ---- answers from the stream ----

    /**
     * Sets the status of a packet from the answer stream: finished or still answering.
     */
    fun adaptAnswerStatus2(answerInfo: SearchAIAnswerInfo?) {
        answerInfo ?: return
        answerInfo.answerStatus = if (answerInfo.isFinish == 1) ANSWER_STATUS_SUCCESS else ANSWER_STATUS_ANSWERING
    }

    /**
     * Stamps the client time on a packet that has none, so it can be stored and ordered.
     */
    fun cacheAnswerInfo(answerInfo: SearchAIAnswerInfo?) {
        answerInfo ?: return
        if (answerInfo.timestamp == 0L) {
            answerInfo.timestamp = System.currentTimeMillis()
        }
    }

    // ---- database ----

    /**
     * One database row of a question and its answer, both kept as JSON. Null without a question
     * id or session id.
     */
    fun convertQAToDB(promptInfo: SearchAIPromptInfo?, answerInfo: SearchAIAnswerInfo?): AiSearchQaInfo? {
        val questionId = promptInfo?.questionId ?: answerInfo?.questionId
        val sessionId = promptInfo?.sessionId ?: answerInfo?.sessionId
        if (StringUtils.isBlank(questionId) || StringUtils.isBlank(sessionId)) {
            logError(TAG, "convertQAToDB: questionId or sessionId is blank")
            return null
        }
        return AiSearchQaInfo().apply {
            this.questionId = questionId!!
            this.sessionId = sessionId!!
            promptJsonStr = if (promptInfo != null) JSON.toJSONString(promptInfo) else ""
            answerJsonStr = if (answerInfo != null) JSON.toJSONString(answerInfo) else ""
            dateTitle = promptInfo?.dateTitle
            timestamp = when {
                promptInfo != null && promptInfo.timestamp > 0 -> promptInfo.timestamp
                answerInfo != null && answerInfo.timestamp > 0 -> answerInfo.timestamp
                else -> System.currentTimeMillis()
            }
        }
    }

    /**
     * The question of a stored row, or null when it has none or cannot be read.
     */
    fun convertPromptFromDB(qaInfo: AiSearchQaInfo?): SearchAIChatModel? {
        if (qaInfo == null || StringUtils.isBlank(qaInfo.promptJsonStr)) {
            return null
        }
        return try {
            val prompt = JSON.parseObject(qaInfo.promptJsonStr, SearchAIPromptInfo::class.java) ?: return null
            val provider = when {
                prompt.audio != null -> SearchAIChatProvider.QUESTION_VOICE
                prompt.totalImageCount > 0 -> SearchAIChatProvider.QUESTION_PIC_SCAN
                else -> SearchAIChatProvider.QUESTION_TEXT
            }
            SearchAIChatModel(qaInfo.sessionId, qaInfo.questionId, provider, prompt, null).apply {
                modelId = qaInfo.modelId
                fromLocalDBHistory = true
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "convertPromptFromDB", e)
            null
        }
    }

    /**
     * The answer of a stored row, or null when it has none or cannot be read.
     */
    fun convertAnswerFromDB(qaInfo: AiSearchQaInfo?): SearchAIChatModel? {
        if (qaInfo == null || StringUtils.isBlank(qaInfo.answerJsonStr)) {
            return null
        }
        return try {
            val answer = JSON.parseObject(qaInfo.answerJsonStr, SearchAIAnswerInfo::class.java) ?: return null
            SearchAIChatModel(qaInfo.sessionId, qaInfo.questionId, SearchAIChatProvider.ANSWER_WHATEVER, null, answer).apply {
                modelId = qaInfo.modelId
                fromLocalDBHistory = true
                answerFromHistory = true
                buildAnswerItemCommonInfo()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "convertAnswerFromDB", e)
            null
        }
    }

    /**
     * Clears the AI search history of this device, off the main thread (after a logout).
     */
    fun initDatabaseAsync() {
        ThreadPoolManager.getInstance().addNormalTask {
            val context = SohuApplication.getInstance().applicationContext
            try {
                AiSearchDaoHelper.deleteAllSession(context)
                AiSearchDaoHelper.deleteAllQa(context)
            } catch (e: Exception) {
                LogUtils.e(TAG, "initDatabaseAsync", e)
            }
        }
    }

    /**
     * Stores the questions and answers a push message changed, per session.
     */
    fun handleActionList(actionModel: SearchAIChatActionListModel?) {
        val actions = actionModel?.data
        if (CollectionUtils.isEmpty(actions)) {
            return
        }
        ThreadPoolManager.getInstance().addNormalTask {
            val context = SohuApplication.getInstance().applicationContext
            actions!!.filter { StringUtils.isNotBlank(it.sessionId) && StringUtils.isNotBlank(it.questionId) }
                .groupBy { it.sessionId }
                .forEach { (sessionId, items) ->
                    val answers = HashMap<String, SearchAIAnswerInfo>()
                    val prompts = HashMap<String, SearchAIPromptInfo>()
                    items.forEach { item ->
                        item.answerModel?.let { answers[item.questionId] = it }
                        item.questionModel?.let { prompts[item.questionId] = it }
                    }
                    logMessage(TAG, "handleActionList: session $sessionId, ${items.size} actions")
                    AiSearchDaoHelper.updateQAList(context, sessionId, answers, prompts)
                }
        }
    }

    // ---- sessions ----

    /**
     * Session rows with a date row before each new date title.
     */
    fun convertSessionServerToUI(items: List<AISearchHistorySessionItem>?): MutableList<AISearchHistorySessionUIItem> {
        val result = ArrayList<AISearchHistorySessionUIItem>()
        var lastDate: String? = null
        items?.forEach { item ->
            if (StringUtils.isNotBlank(item.dateTitle) && item.dateTitle != lastDate) {
                result.add(AISearchHistorySessionUIItem(item.dateTitle))
                lastDate = item.dateTitle
            }
            result.add(AISearchHistorySessionUIItem(item.timestamp, item.sessionTitle, item.sessionId))
        }
        return result
    }

    fun convertSessionServerToDB(items: List<AISearchHistorySessionItem>?): List<AiSearchSession> {
        val result = ArrayList<AiSearchSession>()
        items?.forEach { item ->
            if (StringUtils.isNotBlank(item.sessionId)) {
                result.add(AiSearchSession().apply {
                    sessionId = item.sessionId
                    sessionTitle = item.sessionTitle
                    timestamp = item.timestamp
                    dateTitle = item.dateTitle
                })
            }
        }
        return result
    }

    /**
     * Stored sessions as rows, with a date row before each new date title.
     */
    fun convertSessionDbToUI(sessions: List<AiSearchSession>?): List<AISearchHistorySessionUIItem>? {
        if (sessions == null) {
            return null
        }
        val result = ArrayList<AISearchHistorySessionUIItem>()
        var lastDate: String? = null
        sessions.forEach { session ->
            if (StringUtils.isNotBlank(session.dateTitle) && session.dateTitle != lastDate) {
                result.add(AISearchHistorySessionUIItem(session.dateTitle))
                lastDate = session.dateTitle
            }
            result.add(AISearchHistorySessionUIItem(session.timestamp, session.sessionTitle, session.sessionId))
        }
        return result
    }

    // ---- server calls ----

    /**
     * Tells the server to stop answering; the reply is only logged.
     */
    @JvmOverloads
    fun sendAnswerStop(sessionId: String, questionId: String, stopType: Int = 1) {
        val request = DataRequestUtils.buildAnswerStopRequest(sessionId, questionId, stopType)
        OkhttpManager().enqueue(request, object : DefaultResponseListener() {
            override fun onSuccess(notNullData: Any?, session: OkHttpSession?) {
                logMessage(TAG, "sendAnswerStop success, questionId = $questionId")
            }

            override fun onFailure(error: HttpError?, session: OkHttpSession?) {
                logError(TAG, "sendAnswerStop failed, questionId = $questionId")
            }
        }, null)
    }

    /**
     * Deletes a session on the server. The callback gets SUCCESS with the session id as data,
     * or FAIL; the server's tip is the message.
     */
    fun deleteSession(requestManager: OkhttpManager?, sessionId: String, callback: ISimpleResult?) {
        val manager = requestManager ?: OkhttpManager()
        val request = DataRequestUtils.buildDeleteSessionRequest(sessionId)
        manager.enqueue(request, object : DefaultResponseListener() {
            override fun onSuccess(notNullData: Any?, session: OkHttpSession?) {
                val data = (notNullData as? AISearchSessionDelModel)?.data
                val result = if (data != null && data.isDelSuccess == 1) {
                    SimpleResult(RequestResult.SUCCESS).apply { this.data = sessionId }
                } else {
                    SimpleResult(RequestResult.FAIL)
                }
                result.message = data?.delTips
                callback?.onResult(result)
            }

            override fun onFailure(error: HttpError?, session: OkHttpSession?) {
                callback?.onResult(SimpleResult(RequestResult.FAIL))
            }
        }, DefaultResultNoStatusParser(AISearchSessionDelModel::class.java))
    }

    // ---- logging ----

    fun logMessage(tag: String, message: String) {
        LogUtils.d(tag, message)
    }

    fun logError(tag: String, message: String) {
        LogUtils.e(tag, message)
    }

    fun logEvent(event: String, message: String, extra: Any?) {
        LogUtils.d(TAG, "$event: $message" + if (extra != null) ", $extra" else "")
    }

    /**
     * Logs prefix and at most maxLength characters of content.
     */
    fun logContentPreview(tag: String, prefix: String, content: String?, maxLength: Int) {
        if (!LogUtils.isDebug()) {
            return
        }
        val text = content ?: ""
        LogUtils.d(tag, prefix + if (text.length > maxLength) text.substring(0, maxLength) + "…" else text)
    }
}
