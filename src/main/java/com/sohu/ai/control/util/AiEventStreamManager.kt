/*
 * Runs streaming requests and keeps one AiEventStreamProcess per session id in streamProcesses.
 * startAiEventStream builds a process and gives it a listener that removes it and may post an
 * error to the caller's LiveData. It then stores the process, stopping any older one for the same
 * session, and starts it. A network listener registered at construction tells every live process
 * to reconnect when the network switches to Wi-Fi or mobile. destroy must be called to unregister
 * that listener and stop the remaining processes.
 */
package com.sohu.ai.control.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.common.sdk.net.connect.http.OkhttpManager
import com.common.sdk.net.connect.http.cronet.model.Request
import com.sohu.ai.models.AIPromptFirstAckDataResp
import com.sohu.ai.models.AiEventErrorData
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.system.NetworkChangeDetector
import com.sohu.ai.system.NetworkMonitor

/**
 * 流式请求管理器
 */
class AiEventStreamManager {
    private val tag = "AiRequestManager"
    private var okHttpManager: OkhttpManager = OkhttpManager()

    /**
     * Keyed by sessionId, so a session has at most one tracked process. Lookups by questionId need
     * a linear scan.
     */
    private var streamProcesses: MutableMap<String, AiEventStreamProcess> = mutableMapOf()

    /**
     * Each process gets this main-looper handler.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    private fun addEventProcess(process: AiEventStreamProcess)
    {
        val id = process.sessionId
        // The replaced process is stopped first, so its stream does not keep running once it is no
        // longer in the map and cannot be reached.
        if(streamProcesses.contains(id)) {
            LogUtils.w(tag, "aiSearchSse: addEventProcess Collection  same problem already exists ID= ${process.sessionId}" +
                    ",questionId=${process.questionId}")
            streamProcesses[id]?.stop()
        }
        streamProcesses[id] = process
        LogUtils.d(tag,"aiSearchSse: addEventProcess Collection  ID= ${id},questionId = ${process.questionId}")
    }


    private val networkChangeListener: NetworkChangeDetector.NetworkChangeListener =
        object : NetworkChangeDetector.NetworkChangeListener {
            // Loss of network and a change between mobile classes are ignored; only a switch to
            // Wi-Fi or mobile retries the streams.
            override fun changedNetworkType() {

            }

            override fun changedToNoNet() {

            }

            override fun changedToWifi() {
                LogUtils.d(tag, "aiSearchSse: changedToWifi")
                retryAllStreams()
            }

            override fun changedToMobile() {
                LogUtils.d(tag, "aiSearchSse: changedToMobile")
                retryAllStreams()
            }
        }

    /**
     * This registration lives as long as the manager, and only destroy removes it.
     */
    init {
        NetworkMonitor.getInstance().register(networkChangeListener)
    }

    private fun retryAllStreams() {
        for((_,values) in streamProcesses)
        {
            // Stopped processes are skipped so that only streams still in use are asked to
            // reconnect.
            if(values.isStopped)
            {
                continue
            }
            values.onNetworkConnected()
        }

    }

    /**
     * Stops every tracked process after unregistering, so network changes can no longer trigger
     * retries.
     */
    fun destroy() {
        NetworkMonitor.getInstance().unRegister(networkChangeListener)

        for((_,values) in streamProcesses)
        {
            values.stop()
        }
    }

    /**
     * 流式请求
     * @param request 请求定义
     * @param errorLiveData 异常状态上抛
     * @param firstAckDataRespData 首次请求的响应数据
     * @param isSubsequentQuestion 是否是追问请求
     */
    fun startAiEventStream(
        sessionId:String,
        questionId:String,
        request: Request,
        errorLiveData: MutableLiveData<AiEventErrorData>,
        firstAckDataRespData: AIPromptFirstAckDataResp?,
        isSubsequentQuestion: Boolean,
        lastEventId: SearchAIAnswerInfo?
    ) {

        LogUtils.d(tag, "aiSearchSse:  start, questionId=${questionId}")
        val process = AiEventStreamProcess(
            request,
            sessionId,
            questionId,
            okHttpManager,
            mainHandler,
            isSubsequentQuestion
        )
        // The lastEventId argument is an answer record, and it is stored as the process's
        // answerInfo.
        process.answerInfo = lastEventId
        process.firstAckResp = firstAckDataRespData
        // Both onError and onClosed2 end the same way: the process is dropped from the map and an
        // error is posted if its status and code call for one. onOpen2 does nothing.
        process.listener = object : AiEventStreamProcess.StreamListener {
            override fun onOpen2(sessionId: String, questionId: String) {
            }

            override fun onError(
                sessionId: String,
                questionId: String,
                errorCode: Int,
                status: AiEventStreamProcess.SSEAnswerStatus
            ) {
                removeEventProcess(sessionId)
                postErrorIfNeeded(errorLiveData, sessionId, questionId, errorCode, status)
            }

            override fun onClosed2(
                sessionId: String,
                questionId: String,
                errorCode: Int,
                status: AiEventStreamProcess.SSEAnswerStatus
            ) {
                removeEventProcess(sessionId)
                postErrorIfNeeded(errorLiveData, sessionId, questionId, errorCode, status)
            }
        }

        // The process is stored before startStream, so any callback from the stream finds the
        // entry it removes.
        addEventProcess(process)
        process.startStream()
    }

    /**
     *  关闭某个questionId 的 流式请求
     */
    fun stopAiEventStreamByQuestionId(questionId: String) {
        for((key,value) in streamProcesses)
        {
            // Only the first process with this questionId is stopped. The immediate return is
            // needed because the map is a LinkedHashMap, and iterating further after removing from
            // it would throw ConcurrentModificationException.
            if (value.questionId == questionId) {
                LogUtils.d(
                    tag,
                    "aiSearchSse: stopAiEventStreamByQuestionId " +
                            "find a question with the same Id = ${questionId} }")
                removeEventProcess(value.sessionId)
                return
            }
        }
        LogUtils.d(
            tag,
            "aiSearchSse: stopAiEventStreamByQuestionId " +
                    "no found same question Id = ${questionId} }"
        )

    }

    /**
     * 关闭某个sessionId 的 流式请求
     */
    fun stopAiEventStream(sessionId: String) {

        // Stops and removes the session's process if one exists, and otherwise only logs.
        streamProcesses[sessionId]?.let {itx->
            LogUtils.d(
                tag,
                "aiSearchSse: stopAiEventStream sessionId = ${sessionId}}"
            )
            removeEventProcess(sessionId)
        }?:run{
            LogUtils.d(
                tag,
                "aiSearchSse: stopAiEventStream event is not included sessionId = ${sessionId}}"
            )
        }
    }

    /**
     * An error is posted only when errorCode is -2 and the status is neither FINISH nor
     * WAITING_RESPONSE. The type is 3 for ANSWER_RESPONSE and 2 for any other status. For example,
     * (-2, ANSWER_RESPONSE) posts 3, while (-2, WAITING_RESPONSE) posts nothing. postValue lets
     * this run off the main thread.
     */
    private fun postErrorIfNeeded(
        aiErrorLiveData: MutableLiveData<AiEventErrorData>,
        sessionId: String,
        questionId: String,
        errorCode: Int,
        status: AiEventStreamProcess.SSEAnswerStatus
    ) {
        if (status != AiEventStreamProcess.SSEAnswerStatus.FINISH && status != AiEventStreamProcess.SSEAnswerStatus.WAITING_RESPONSE && errorCode == -2) {
            aiErrorLiveData.postValue(
                AiEventErrorData(
                    sessionId,
                    questionId,
                    if (status == AiEventStreamProcess.SSEAnswerStatus.ANSWER_RESPONSE) 3 else 2
                )
            )
        }
    }

    private fun removeEventProcess(id :String)
    {
        // Removing an unknown id stops nothing and logs "-1" for both ids.
        val process = streamProcesses.remove(id)
        process?.stop()
        LogUtils.d(tag,"aiSearchSse: removeEventProcess Collection  ID = ${process?.sessionId ?: "-1"},questionId=${process?.questionId ?: "-1"}")
    }


}
