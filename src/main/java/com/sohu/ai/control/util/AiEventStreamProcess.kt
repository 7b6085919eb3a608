/*
 * Runs one server-sent-event stream for a single question. startStream opens it through the OkHttp
 * manager, with this object as the listener, and the callbacks parse each event into an answer
 * model. Events of message type 1 carry the first acknowledgement: its result is stored in
 * promptResult and handed once to firstAckResp. Type 0 events carry answer packets, which must
 * arrive in index order and are merged with the previous packet before being cached and posted to
 * the handler for persisting. When the stream closes or fails before a finished answer,
 * promptResult and answerInfo decide between a retry through the reconnect manager and an error
 * code with an answer status for listener. After stop sets isStopped, onEvent, onClosed and
 * onFailure ignore the stream.
 */
package com.sohu.ai.control.util

import android.os.Handler

import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.common.sdk.net.connect.http.OkhttpManager
import com.common.sdk.net.connect.http.cronet.model.Request
import com.sohu.ai.channel.constant.AISearchConstants
import com.sohu.ai.models.AIPromptFirstAckDataResp
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIAnswerItem
import com.sohu.ai.models.SearchAIAnswerText
import com.sohu.ai.models.SearchAIPromptResultModel
import com.sohu.ai.system.SohuApplication

import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * 1.处理一个流式请求的整个流程
 */
class AiEventStreamProcess(
    val request: Request,
    val sessionId: String,
    val questionId: String,
    private val okHttpManager: OkhttpManager,
    private val eventHandle: Handler,
    private val isSubsequentRequest: Boolean
) : EventSourceListener() {

    /**
     * Outcome callbacks for this stream. The code passed to onError and onClosed2 is 0 when the
     * answer had finished, -1 when no acknowledgement arrived, -2 when no retry could be scheduled
     * and -3 when the acknowledgement carried no result.
     */
    interface StreamListener {
        fun onOpen2(sessionId: String, questionId: String)
        fun onError(
            sessionId: String,
            questionId: String,
            code: Int,
            answerStatus: SSEAnswerStatus
        )

        fun onClosed2(
            sessionId: String,
            questionId: String,
            code: Int,
            answerStatus: SSEAnswerStatus
        )
    }

    /**
     * Computed by getAnswerStatus from promptResult and answerInfo, so listeners learn how far the
     * stream had got when it ended.
     */
    enum class SSEAnswerStatus {
        WAITING_RESPONSE,
        QUESTION_RESPONSE,
        ANSWER_RESPONSE,
        FINISH,
    }

    /**
     * Id of the last accepted acknowledgement or in-order answer event; scheduleRetry hands it to
     * the reconnect manager together with the timeout.
     */
    var lastEventId: String? = null
        private set
    /**
     * The manager gets a back-reference to this process through eventStreamProcess, which is set
     * right after construction.
     */
    private val reconnectManager: AiEventStreamReconnectManager =
        AiEventStreamReconnectManager(3).apply {
            eventStreamProcess = this@AiEventStreamProcess
        }
    /**
     * Replaced by every startStream call; restart and stop cancel whatever stream it holds at that
     * moment.
     */
    private var eventSource: EventSource? = null
    /**
     * Set only when a retry was wanted while offline and retries were left; onNetworkConnected
     * consumes it once.
     */
    private var needReconnect = false
    /**
     * One-shot receiver for the acknowledgement result: runFirstAckSuccess or runFirstAckFailure
     * calls it and then clears it, so later notifications find null and do nothing.
     */
    var firstAckResp: AIPromptFirstAckDataResp? = null
    var listener: StreamListener? = null

    /**
     * 当前流式事件的应答数据
     */
    var answerInfo: SearchAIAnswerInfo? = null
    /**
     * Assigned only in stop and never cleared in this class; onEvent, onClosed and onFailure check
     * it before touching any state.
     */
    var isStopped: Boolean = false
        private set

    /**
     * prompt result
     */
    private var promptResult: SearchAIPromptResultModel? = null
    private val TAG = "AiEventStreamProcess"


    /**
     * Returns true when a retry has been scheduled or is waiting for the network, and the caller
     * then reports no error. A first ack with a status other than 200 never retries. The timeout
     * is firstPacketTimeoutSeconds converted to ms when the ack arrived but no answer has,
     * interPacketTimeoutMs floored at requestTimeoutMs once answers exist, and requestTimeoutMs
     * otherwise.
     */
    private fun scheduleRetry(): Boolean {
        if (promptResult != null && promptResult!!.status != 200) {
            return false
        }
        var currentRequestTimeOut = 0
        if (promptResult != null && answerInfo == null) {
            currentRequestTimeOut = AISearchConstants.firstPacketTimeoutSeconds * 1000
        } else if (answerInfo != null) {
            currentRequestTimeOut = answerInfo!!.interPacketTimeoutMs
            // Worked example: if interPacketTimeoutMs is 3000 and requestTimeoutMs is 10000, the
            // timeout becomes 10000; an inter-packet value above requestTimeoutMs is kept as it
            // is.
            if (currentRequestTimeOut <= AISearchConstants.requestTimeoutMs) {
                currentRequestTimeOut = AISearchConstants.requestTimeoutMs
            }
        } else {
            currentRequestTimeOut = AISearchConstants.requestTimeoutMs
        }
        reconnectManager.updateRetryTimesIfNeed(lastEventId, currentRequestTimeOut)
        // With a connection, the retry is scheduled right away with the manager's default delay,
        // and that call's result becomes the return value.
        if (NetworkUtils.isActiveNetworkConnected(
                SohuApplication.getInstance().applicationContext
            )
        ) {
            val result = reconnectManager.reconnectWithDefaultDelay()
            if (result) {
                AISearchUtils.logEvent("ai重连", "开始延时重连", null)
            }
            return result
        }
        // When offline, nothing is scheduled now. needReconnect makes onNetworkConnected retry
        // later, but only while the manager still has retries left.
        if (reconnectManager.hasRetriesLeft()) {
            needReconnect = true
            LogUtils.d(TAG, "aiSearchSse: retryConnect waiting for net id =$questionId")
            AISearchUtils.logEvent("ai重连", "重连等待网络", null)
            return true
        }
        return false
    }

    /**
     * SSE  成功关闭
     */
    override fun onClosed(eventSource: EventSource) {
        super.onClosed(eventSource)
        LogUtils.d(TAG, "aiSearchSse: SSE onClosed questionId = $questionId, isStop=$isStopped  ")
        // A close after stop is expected and is reported to nobody.
        if (!isStopped) {
            // A finished answer closes with code 0. A missing acknowledgement fails the waiting
            // firstAckResp and closes with -1. Any other early close tries a retry and reports -2
            // only if none could be scheduled; a scheduled retry reports nothing.
            if (answerInfo != null && answerInfo!!.isFinish == 1) {
                listener?.onClosed2(sessionId, questionId, 0, getAnswerStatus())
            } else if (promptResult == null) {
                notifyFirstAckFailure()
                listener?.onClosed2(
                    sessionId, questionId,
                    -1,
                    getAnswerStatus()
                )
            } else if (!scheduleRetry()) {
                listener?.onError(
                    sessionId, questionId,
                    -2,
                    getAnswerStatus()
                )
            }
        }
    }

    /**
     * 收到应答数据
     */
    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        super.onEvent(eventSource, id, type, data)
        // Debug builds log the raw event with a stack trace, by wrapping the text in an Exception.
        if (LogUtils.isDebug()) {
            LogUtils.d(
                TAG,
                "onEvent",
                Exception("$TAG: onEvent id=${id}, type=${type}, data=$data")
            )
        }
        // Events still in flight after stop are dropped, so no state changes once the caller has
        // stopped the stream.
        if (isStopped) {
            LogUtils.e(TAG, "aiSearchSse: onEvent process is stoped")
            return
        }

        if (StringUtils.isBlank(data)) {
            LogUtils.e(TAG, "aiSearchSse: onEvent data isBlank,questionId = $questionId")
            return
        }

        // Any parse or merge exception is logged and swallowed, so the bad event is skipped and
        // the stream stays open.
        try {
            val currentAnswer =
                JSON.parseObject(data, SearchAIAnswerInfo::class.java)
            if (currentAnswer == null) {
                LogUtils.d(TAG, "aiSearchSse: onEvent parseObject is null,questionId = $questionId")
                return
            }
            // Logging before and after the merge lets the debug log show how combineAnswerItem
            // changed the items.
            logAnswerDetail(answerInfo, "combine before", currentAnswer.eventIndex);
            logAnswerDetail(currentAnswer, "receive data", currentAnswer.eventIndex);
            LogUtils.d(
                TAG,
                "aiSearchSse: onEvent  questionId = $questionId,  messageType = ${currentAnswer.messageType} ,id = $id" + ",isFinish = ${currentAnswer.isFinish}"
            )
            // Type 0 is an answer packet and type 1 is the first acknowledgement; any other type
            // is only logged.
            when (currentAnswer.messageType) {
                0 -> {
                    // Packets must be consecutive. With no previous answer, prevIndex is -1, so
                    // the first packet must have eventIndex 0; after packet 4, a packet 6 counts
                    // as a gap. Subsequent requests skip this check.
                    val prevIndex = answerInfo?.eventIndex ?: -1
                    if (!isSubsequentRequest && prevIndex + 1 != currentAnswer.eventIndex) {
                        AISearchUtils.logError(
                            TAG,
                            "aiSearchSse: onEvent 数据包不连续!" + " error, prev = $prevIndex,current = ${currentAnswer.eventIndex}"
                        )
                        // A gap cancels this stream and tries a retry. answerInfo and lastEventId
                        // still hold the last good packet, and that is the state the retry sees.
                        eventSource.cancel()
                        if (!scheduleRetry()) {
                            listener?.onError(
                                sessionId, questionId,
                                -2,
                                getAnswerStatus()
                            )
                        }
                        return
                    }
                    // The check only logs problems; the packet is processed either way.
                    if (LogUtils.isDebug()) {
                        checkDataValid(currentAnswer.items,currentAnswer.eventIndex)
                    }
                    AISearchUtils.adaptAnswerStatus2(currentAnswer)
                    // The packet is cached before merging, while its items are still only the ones
                    // the server sent.
                    AISearchUtils.cacheAnswerInfo(currentAnswer)
                    // Merging changes currentAnswer in place using the previous answerInfo, so it
                    // must run before answerInfo is replaced.
                    combineAnswerItem(currentAnswer, answerInfo)
                    answerInfo = currentAnswer
                    // lastEventId advances only for accepted answer packets and for
                    // acknowledgements.
                    lastEventId = id
                    logAnswerDetail(currentAnswer, "combine after", currentAnswer.eventIndex);
                    // Persisting runs on the handler's thread and uses the merged packet.
                    eventHandle.post {
                        persistAnswerInfo(currentAnswer)
                    }
                }

                1 -> {
                    // Stored even when null, so getAnswerStatus and the close and failure handlers
                    // can tell whether a usable acknowledgement arrived.
                    promptResult = currentAnswer.apiResult
                    if (promptResult == null) {
                        notifyFirstAckFailure()
                        listener?.onError(
                            sessionId, questionId,
                            -3,
                            getAnswerStatus()
                        )
                    } else {
                        lastEventId = id
                        notifyFirstAckSuccess(promptResult!!)
                    }
                }

                else -> {
                    LogUtils.d(
                        TAG,
                        "aiSearchSse: onEvent unsupported messageType = ${currentAnswer.messageType}"
                    )
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "aiSearchSse: onEvent Exception", e)
        }
    }

    /**
     * SSE 出现异常
     */
    override fun onFailure(eventSource: EventSource, throwable: Throwable?, response: Response?) {
        super.onFailure(eventSource, throwable, response)
        if (isStopped) {
            LogUtils.d(
                TAG,
                "aiSearchSse: SSE onFailure isStop questionId = $questionId, response:$response}. throwable:${throwable?.message}"
            )
        } else {
            LogUtils.e(
                TAG,
                "aiSearchSse: SSE onFailure questionId = $questionId, $response}",
                throwable
            )
        }
        //不是主动暂停才触发失败
        if (!isStopped) {
            // Same decisions as onClosed, except that a finished answer is reported through
            // onError with code 0 rather than through onClosed2.
            if (answerInfo != null && answerInfo!!.isFinish == 1) {
                listener?.onError(sessionId, questionId, 0, getAnswerStatus())
            } else if (promptResult == null) {
                notifyFirstAckFailure()
                //-1为出错未重连
                listener?.onError(
                    sessionId, questionId,
                    -1,
                    getAnswerStatus()
                )
            } else if (!scheduleRetry()) {
                listener?.onError(
                    sessionId, questionId,
                    -2,
                    getAnswerStatus()
                )
            }
        }
    }

    /**
     * 建立链接成功
     */
    override fun onOpen(eventSource: EventSource, response: Response) {
        super.onOpen(eventSource, response)
        // onOpen does not check isStopped, so onOpen2 is reported even for a stream opened after
        // stop.
        listener?.onOpen2(sessionId, questionId)
        LogUtils.d(TAG, "aiSearchSse:  onOpen, questionId=$questionId")
    }


    companion object {

        /**
         * Runs on the handler thread. The callback fires at most once, because the field is
         * cleared right after it.
         */
        @JvmStatic
        private fun runFirstAckFailure(process: AiEventStreamProcess) {
            process.firstAckResp?.onFailure()
            process.firstAckResp = null
        }

        @JvmStatic
        private fun runFirstAckSuccess(
            process: AiEventStreamProcess,
            result: SearchAIPromptResultModel
        ) {
            process.firstAckResp?.onSuccess(result)
            process.firstAckResp = null
        }

        /**
         * Called from the handler post in onEvent, with the answer after merging.
         */
        @JvmStatic
        private fun persistAnswerInfo(answerInfo: SearchAIAnswerInfo) {
            SearchAiManager.getInstance().receiveMessage2(answerInfo)
        }
    }

    /**
     * 网络恢复(重连)
     */
    fun onNetworkConnected() {
        // Does nothing unless scheduleRetry left a retry pending while offline. The flag is
        // cleared before trying, so a second network event does not retry again.
        if (needReconnect) {
            LogUtils.d(TAG, "aiSearchSse: onNetWorkConnected need reconnect id =$questionId")
            needReconnect = false
            if (reconnectManager.tryReconnect()) {
                AISearchUtils.logEvent("ai重连", "网络恢复进行重连", null)
            }
        }
    }

    /**
     * 状态重置重新请求
     */
    fun restart() {
        LogUtils.d(TAG, "aiSearchSse: restart questionId = $questionId")
        // The old stream is cancelled first; both the old and the new stream report to this same
        // object.
        eventSource?.cancel()
        startStream()
    }

    fun startStream() {
        // 请求期间关闭 NBS SDK 的网络插桩
        com.networkbench.agent.impl.util.p_2.v().d(false)

        // Passing this object makes it the listener for every callback of the new stream.
        eventSource = okHttpManager.startAiEventStream(request, this@AiEventStreamProcess)
        LogUtils.d(TAG, "aiSearchSse: start questionId = $questionId, eventSource = $eventSource")


        com.networkbench.agent.impl.util.p_2.v().d(true)
    }

    fun stop() {
        // A second stop call only logs and returns.
        if (isStopped) {
            LogUtils.d(TAG, "aiSearchSse: ai event stream already stoped")
            return
        }
        LogUtils.d(TAG, "aiSearchSse: ai event stream stop")
        isStopped = true
        // The pending retry timer is cancelled before the stream, so no retry starts after stop.
        reconnectManager.cancelReconnectTimer()
        eventSource?.cancel()
    }

    /**
     * Debug helper: only text items with showType 1 or 9 are decoded and previewed. A parse
     * failure is caught per item, so the remaining items are still logged.
     */
    private fun logAnswerItems(items: List<SearchAIAnswerItem>?, callFun: String, eventIndex: Int?) {
        if (CollectionUtils.isNotEmpty(items)) {
            items?.forEach { item ->
                if (!(item.showType == 1 || item.showType == 9)) return@forEach

                try {
                    val answer = JSON.parseObject(
                        item.content,
                        SearchAIAnswerText::class.java
                    )
                    AISearchUtils.logContentPreview(
                        TAG,
                        "logAllItemInDevelopmentEnvironment()--dev--- aiSseDetail $callFun : eventIndex=$eventIndex, answer = ",
                        answer.answer,
                        20
                    )
                } catch (e: Exception) {
                    LogUtils.e(
                        TAG,
                        "logAllItemInDevelopmentEnvironment()--dev--- aiSseDetail $callFun : eventIndex=$eventIndex, answer parseObject meets Exception, item.content=${item.content}"
                    )
                }
            }
        } else {
            LogUtils.e(
                TAG,
                "logAllItemInDevelopmentEnvironment()--dev--- aiSseDetail $callFun : eventIndex=$eventIndex, items isEmpty! "
            )
        }
    }

    /**
     * Valid means every item except the last is finished, and an unfinished last item has showType
     * 1, 9 or 21. Example: items [finished, unfinished, finished] fail at index 1; an empty or
     * null list passes.
     */
    private fun checkDataValid(items: List<SearchAIAnswerItem>?,eventIndex: Int):Boolean {
        if(CollectionUtils.isEmpty(items)) {
            return true
        }
        items!!.forEachIndexed { index, item ->
            if(!item.isFinished) {
                if(index != items.size - 1) {
                    AISearchUtils.logError(TAG,"checkDataValid 数据非法-index，找服务端排查, eventIndex=$eventIndex")
                    return false
                } else {
                    if(!(item.showType == 1 || item.showType == 9 || item.showType == 21)) {
                        AISearchUtils.logError(TAG,"checkDataValid 数据非法-showType，找服务端排查, eventIndex=$eventIndex")
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Rebuilds currentAnswer.items into the full answer so far. Example: previous items are [A
     * finished, B text "Hel" unfinished] and server items are [B "lo", C] with B's showType. A
     * goes in front, B's text becomes "Hello", and the result is [A, B, C].
     */
    private fun combineAnswerItem(
        currentAnswer: SearchAIAnswerInfo,
        localPrevAnswer: SearchAIAnswerInfo?
    ) {
        // Without previous items, the packet's own items are kept unchanged.
        if (CollectionUtils.isEmpty(localPrevAnswer?.items)) {
            LogUtils.i(TAG,"aiSearchSse: combineAnswerItem localPrevAnswer isEmpty or lastIndex < 0 ,index = ${currentAnswer.eventIndex}")
            return
        }
        val localLastIndex = localPrevAnswer!!.items!!.size - 1
        if (localLastIndex < 0) {
            LogUtils.i(TAG,"aiSearchSse: combineAnswerItem localPrevAnswer isEmpty or lastIndex < 0 ,index = ${currentAnswer.eventIndex}")
            return
        }
        val localLastItem = localPrevAnswer.items?.let { it[localLastIndex] }
        if (localLastItem == null) {
            LogUtils.i(TAG,"aiSearchSse: combineAnswerItem localLastItem is null ,index = ${currentAnswer.eventIndex}")
            return
        }

        // Action type 1 keeps the server's items as they arrived, dropping all earlier ones.
        if (currentAnswer.actionType == 1) {
            //覆盖并删除历史数据
            LogUtils.i(TAG,"aiSearchSse: combineAnswerItem actionType = 1 REPLACE ALL ,index = ${currentAnswer.eventIndex}")
            return
        }

        val currentItems = currentAnswer.items
        // A packet without items takes the previous list, so answerInfo keeps its content when an
        // empty packet arrives.
        if (currentItems.isNullOrEmpty()) {
            currentAnswer.items = localPrevAnswer.items
            LogUtils.i(TAG,"aiSearchSse: combineAnswerItem currentAnswer items is empty. size = ${currentAnswer.items?.size} ,index = ${currentAnswer.eventIndex}")
            return
        }

        // When the previous last item has finished, the new items start new cards, and the whole
        // previous list is put in front of them.
        if (localLastItem.isFinished) {
            //进入新的回答--累加回答
            LogUtils.i(TAG,"aiSearchSse: combineAnswerItem prev item isFinish,append new data, new size = ${currentAnswer.items?.size} , prev size = ${localPrevAnswer.items?.size}, index = ${currentAnswer.eventIndex}")
            //上一个item回答完成了，下一个开始新的--全部
            currentAnswer.items?.addAll(0, localPrevAnswer.items!!)
            LogUtils.i(TAG,"aiSearchSse: combineAnswerItem prev item isFinish,append new data, all size = ${currentAnswer.items?.size}, index = ${currentAnswer.eventIndex}")
            return
        }
        //进行累加-非全部
        val serverItem = currentAnswer.items?.getOrNull(0)
        if (serverItem == null) {
            LogUtils.w(TAG,"aiSearchSse: combineAnswerItem serverFirstItem is null ,index = ${currentAnswer.eventIndex}")
            return
        }
        // An unfinished previous card of another type cannot be merged with the first new item.
        // All previous items are kept in front, and the new first item starts fresh.
        if (localLastItem.showType != serverItem.showType) {
            //本地缓存的上一个卡片是没完成的，但是类型和现在不一样，说明暗藏的数据有问题
            AISearchUtils.logError(
                TAG,
                "combineAnswerItem eventIndex = ${currentAnswer.eventIndex}, 存在旧数据未完成且showtype not match，检查服务器下发数据!"
            )
            LogUtils.e(TAG, "aiSearchSse: combineAnswerItem item type is different,append new data, new size = ${currentAnswer.items?.size} , prev size = ${localPrevAnswer.items?.size},index = ${currentAnswer.eventIndex}")
            //合并所有数据
            currentAnswer.items?.addAll(0, localPrevAnswer.items!!)
            LogUtils.e(TAG, "aiSearchSse: combineAnswerItem item type is different,append new data, all size = ${currentAnswer.items?.size} ,index = ${currentAnswer.eventIndex}")
        } else {
            //暗藏的数据没问题
            //从len-1开始合并本次
            if (localPrevAnswer.items!!.size > 1) {
                LogUtils.i(TAG,"aiSearchSse: combineAnswerItem append new data, new size = ${currentAnswer.items?.size} , prev size = ${localPrevAnswer.items?.size},index = ${currentAnswer.eventIndex}")
                // All previous items except the unfinished last one go in front. The server's
                // first item takes the place of that last one and receives its text below.
                currentAnswer.items?.addAll(
                    0,
                    localPrevAnswer.items!!.subList(0, localPrevAnswer.items!!.lastIndex)
                )
                LogUtils.i(TAG,"aiSearchSse: combineAnswerItem append new data, all size = ${(currentAnswer.items?.size)} ,index = ${currentAnswer.eventIndex}")
            }

            //理论服务端下发的本地下的 类型应该一致
            if (localLastItem.showType == 1 || localLastItem.showType == 9) {
                //合并第一个Item--文字形式
                LogUtils.i(TAG,"aiSearchSse: combineAnswerItem combineText showType = ${localLastItem.showType},${currentAnswer.eventIndex}")
                // Only text cards (showType 1 or 9) carry partial content over; other unfinished
                // types are only logged.
                combineTextAnswer2(serverItem, localLastItem)
            } else {
                AISearchUtils.logError(
                    TAG,
                    "combineAnswerItem eventIndex = ${currentAnswer.eventIndex}, 存在 非文字的 旧数据未完成，检查服务器下发数据!"
                )
            }
        }
    }


    /**
     * Prepends the previous unfinished text to the new item. If the new item has no parsed text,
     * it takes the old object; a blank new answer keeps the old answer; otherwise "Hel" + "lo"
     * gives "Hello". content is then serialized again so the JSON string matches the merged text.
     */
    private fun combineTextAnswer2(newItem: SearchAIAnswerItem, prevItem: SearchAIAnswerItem) {
        val oldItemAnswer = prevItem.realContentReadOnly as SearchAIAnswerText?
        if (oldItemAnswer == null) {
            LogUtils.e(TAG, "combineTextAnswer(): oldText == null")
            return
        }
        val currentItemAnswer = newItem.realContentReadOnly as SearchAIAnswerText?
        if (currentItemAnswer == null) {
            newItem.realContentReadOnly = oldItemAnswer
        } else {
            //需要累积
            if (currentItemAnswer.answer.isNullOrBlank()) {
                currentItemAnswer.answer = oldItemAnswer.answer
            } else {
                currentItemAnswer.answer = oldItemAnswer.answer + currentItemAnswer.answer
            }
        }
        newItem.content = JSON.toJSONString(newItem.realContentReadOnly)
        val afterCombineAnswerText = newItem.realContentReadOnly as SearchAIAnswerText?
        LogUtils.d(
            TAG,
            "dev--------combineTextAnswer(): after, answer?.length ${afterCombineAnswerText?.answer?.length}"
        )
    }

    /**
     * FINISH wins whenever the answer has finished. Otherwise, no acknowledgement gives
     * WAITING_RESPONSE, an acknowledgement without answers gives QUESTION_RESPONSE, and anything
     * later gives ANSWER_RESPONSE.
     */
    private fun getAnswerStatus(): SSEAnswerStatus {
        return if (answerInfo != null && answerInfo?.isFinish == 1) {
            SSEAnswerStatus.FINISH
        } else if (promptResult == null) {
            SSEAnswerStatus.WAITING_RESPONSE
        } else if (answerInfo == null) {
            SSEAnswerStatus.QUESTION_RESPONSE
        } else {
            SSEAnswerStatus.ANSWER_RESPONSE
        }
    }

    /**
     * Debug-only: logs the whole answer as JSON and then previews its text items.
     */
    private fun logAnswerDetail(answer: SearchAIAnswerInfo?, callFun: String, eventIndex: Int?) {
        if (!LogUtils.isDebug()) return

        if (answer == null) {
            LogUtils.e(
                TAG,
                "logAllItemInDevelopmentEnvironment()-- aiSseDetail $callFun : eventIndex=$eventIndex, info == null!  "
            )
            return
        }

        LogUtils.d(
            TAG,
            "logAllItemInDevelopmentEnvironment()-- aiSseDetail $callFun : eventIndex=$eventIndex, ${JSON.toJSONString(answer)}"
        )

        logAnswerItems(answer.items, callFun, eventIndex)
    }

    /**
     * Both notify methods post to eventHandle, so firstAckResp is called and cleared on that
     * handler's thread, and only the first posted run finds it non-null.
     */
    private fun notifyFirstAckFailure() {
        LogUtils.d(TAG, "aiSearchSse: notifyFirstAckFailure")
        eventHandle.post {
            runFirstAckFailure(this)
        }
    }

    private fun notifyFirstAckSuccess(result: SearchAIPromptResultModel) {
        LogUtils.d(TAG, "aiSearchSse: notifyFirstAckSuccess result = $result")
        eventHandle.post {
            runFirstAckSuccess(this, result)
        }
    }
}
