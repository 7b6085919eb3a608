/*
 * A process-wide singleton that keeps chat models per session and the latest answer per question
 * in ConcurrentHashMaps. It also tracks the current session and the question now waiting for an
 * answer. receiveMessage2 checks each incoming answer against the waiting question, stores the
 * ones it accepts and posts them to LiveDataBus under "RECEIVE_AI_SEARCH_RESULT_DATA". Clearing
 * the waiting question drops that question's stored answer.
 */
package com.sohu.ai.control.util

import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.models.switches.LocalSwitchVariable
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so the instance comes from getInstance.
 */
class SearchAiManager private constructor() {

    /**
     * sessionId --> SearchAIChatModel
     */
    private val chatModelMap = ConcurrentHashMap<String, SearchAIChatModel>()
    // questionId --> SearchAIAnswerInfo
    private val answerInfoMap = ConcurrentHashMap<String, SearchAIAnswerInfo>()

    // 当前sessionId
    var curSessionId: String? = null
        set(value) {
            LogUtils.d(TAG, "xyz--------setCurSessionId(): $value")
            field = value
        }

    // 当前等待回答的questionId
    var curWaitingQuestionId: String? = null
        set(value) {
            LogUtils.d(TAG, "xyz--------setCurQuestionId(): $value")
            // The old question's answer is dropped only when the id is cleared to null. Going from
            // "q1" to null removes the answer for "q1", while going from "q1" to "q2" keeps it.
            if (value == null && curWaitingQuestionId != null) {
                answerInfoMap.remove(curWaitingQuestionId)
            }
            field = value
        }

    // 当前ChatModel
    val curChatModel: SearchAIChatModel?
        get() = getChatModel(curSessionId)

    /**
     * Replaces any model already stored for the same session.
     */
    fun putChatModel(sessionId: String, questionChatModel: SearchAIChatModel) {
        chatModelMap[sessionId] = questionChatModel
    }

    /**
     * Only setReceiving and isReceiving touch this flag.
     */
    private var receiving = AtomicBoolean(false)

    fun setReceiving(receiving: Boolean) {
        this.receiving.set(receiving)
    }

    fun getChatModel(sessionId: String?): SearchAIChatModel? {
        sessionId ?: return null
        return chatModelMap[sessionId]
    }

    fun isCurrentQuestion(questionId: String?): Boolean {
        // Returns false whenever no question is waiting, even if questionId is also null.
        return curWaitingQuestionId?.equals(questionId) == true
    }

    fun isQuestionFinished(questionId: String): Boolean {
        // Returns false when no answer is stored for the question.
        return getAnswerInfo(questionId)?.isFinish == 1
    }

    fun isReceiving(): Boolean {
        return receiving.get()
    }

    fun getAnswerInfo(questionId: String): SearchAIAnswerInfo? {
        return answerInfoMap[questionId]
    }


    /**
     * Clears only the stored answers. Chat models and the current ids are kept.
     */
    fun destroyManager() {
        LogUtils.d(TAG, "destroyManager")
        if (!answerInfoMap.isEmpty()) {
            answerInfoMap.clear()
        }
    }

    /**
     * 接收处理SearchAIAnswerInfo
     * 判断，丢弃处理：
     * 1，判空 —— 忽略 ；
     * 2，如果当前没有等待回答的问题 —— 记录消息，不分发；
     * 3，如果 actionType = 1, withdraw = 1 或是 exception = 1 —— 记录消息，通知UI；
     * 4，如果 当前等待的问题Id 和 questionId 一致：
     *    新数据的items数量少于上一条，或上一条已结束 —— 丢弃；否则记录消息，通知UI；
     * 5，其他情况 —— 丢弃。
     */
    fun receiveMessage2(searchAIChatInfo: SearchAIAnswerInfo?) {
        if (searchAIChatInfo == null) {
            LogUtils.e(TAG, "receiveMessage(): searchAIChatInfo == null!")
            return
        }
        val questionId = searchAIChatInfo.questionId
        // While nothing is waiting, answers are stored without the size or finish checks. Answers
        // with a null questionId are dropped.
        if (StringUtils.isEmpty(curWaitingQuestionId)) {
            LogUtils.e(
                TAG,
                "receiveMessage(): 当前没有问题在等待，记录消息，不分发。  questionId = $questionId"
            )
            questionId?.let { answerInfoMap.put(it, searchAIChatInfo) }
            return
        }

        // A recall, exception or actionType 1 skips the match against the waiting question. It is
        // stored and posted even for another question, and even after that question has finished.
        if (questionId != null
            && (searchAIChatInfo.actionType == 1
                    || searchAIChatInfo.withdraw == 1
                    || searchAIChatInfo.exception == 1)
        ) {
            LogUtils.e(
                TAG,
                "receiveMessage(): 发生异常或撤回!! curWaitingQuestionId=$curWaitingQuestionId,"
                        + " questionId = $questionId"
            )
            answerInfoMap.put(questionId, searchAIChatInfo)
            LiveDataBus.get()
                .with("RECEIVE_AI_SEARCH_RESULT_DATA", SearchAIAnswerInfo::class.java)
                .post(searchAIChatInfo)
            return
        }

        if (!StringUtils.isEmpty(curWaitingQuestionId) && !StringUtils.isEmpty(questionId) && curWaitingQuestionId == questionId) {
            val prevData = answerInfoMap[questionId]
            // Shrinking updates are dropped. For example, with 5 stored items, a message with 3 is
            // ignored, and a message with null items counts as 0.
            if (prevData != null && CollectionUtils.isNotEmpty(prevData.items)) {
                val prevItemSize = prevData.items.size
                val newItemSize = searchAIChatInfo.items?.size ?: 0
                if (newItemSize < prevItemSize) {
                    LogUtils.e(
                        TAG, "receiveMessage(): newSize=$newItemSize"
                                + ", prevSize=" + prevItemSize + " 丢弃!!"
                                + " curWaitingQuestionId=" + curWaitingQuestionId + "  "
                    )
                    return
                }

                // This test switch applies in debug builds only. It drops updates once the stored
                // answer has at least 2 items.
                if (LogUtils.isDebug()
                    && LocalSwitchVariable.isIsAISearchReceiveMsgBreak() && prevItemSize >= 2
                ) {
                    LogUtils.e(
                        TAG,
                        "receiveMessage(): 模拟长连接中途不下发数据的测试开关打开 丢弃!!"
                                + " curWaitingQuestionId=" + curWaitingQuestionId + "  "
                    )
                    return
                }
            }

            // Once a finished answer is stored, later ordinary messages for that question are
            // dropped.
            if (prevData != null && prevData.isFinish == 1) {
                LogUtils.e(
                    TAG, "receiveMessage(): 丢弃!!"
                            + " curWaitingQuestionId=" + curWaitingQuestionId
                            + ", finish == 1! 已结束"
                )
                return
            }
            answerInfoMap.put(questionId!!, searchAIChatInfo)
            LogUtils.d(
                TAG,
                "xyz--------receiveMessage(): itemSize= ${searchAIChatInfo.items
                    ?.size ?: 0}, questionId = $questionId"
            )
            LiveDataBus.get()
                .with("RECEIVE_AI_SEARCH_RESULT_DATA", SearchAIAnswerInfo::class.java)
                .post(searchAIChatInfo)

        } else {
            LogUtils.e(
                TAG, "receiveMessage(): 丢弃!!" + " curWaitingQuestionId="
                        + curWaitingQuestionId + ", questionId = " + questionId
            )
            return
        }

    }


    fun removeChatModel(sessionId: String) {
        chatModelMap.remove(sessionId)
    }

    companion object {
        @JvmStatic
        fun getInstance(): SearchAiManager = SingletonHolder.INSTANCE

        private const val TAG = "AISearchManager"
    }

    /**
     * The holder object is created on first access, so the instance is built at the first
     * getInstance call.
     */
    private object SingletonHolder {
        val INSTANCE = SearchAiManager()
    }
}
