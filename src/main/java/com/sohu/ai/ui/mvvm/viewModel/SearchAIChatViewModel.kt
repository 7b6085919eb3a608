/*
 * Runs one AI chat screen: it builds question models, starts a streamed answer for each through
 * aiRequestManager, and reports every outcome to the UI through LiveData fields, most of them
 * wrapping a LiveEvent marked start (accepted) or done (ended or failed). A session must be
 * created or set first, because question ids are derived from sessionId and sendAiRequest
 * dereferences it with !!. After the server accepts a question, answer updates come back through
 * updateCurrentAnswer2, which stores currentChatModel and stamps timings; requestAnswerFinish and
 * the stop methods later read or clear that same model. State is shared with the SearchAiManager
 * singleton (curSessionId, curChatModel, curWaitingQuestionId), so the acknowledgement, finish and
 * stop paths also depend on what other code writes there. Plain HTTP calls for the model list and
 * history lists use requestManager, and onCleared cancels every manager.
 */
package com.sohu.ai.ui.mvvm.viewModel

import androidx.lifecycle.SohuMutableLiveData
import androidx.lifecycle.ViewModel
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.common.sdk.net.connect.http.OkhttpManager
import com.common.sdk.net.connect.http.cronet.model.Request
import com.common.sdk.net.connect.http.model.HttpError
import com.common.sdk.net.connect.http.model.OkHttpSession
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener
import com.sohu.ai.channel.constant.AISearchConstants
import com.sohu.ai.control.http.request.DataRequestUtils
import com.sohu.ai.control.util.AISearchUtils
import com.sohu.ai.control.util.AiEventStreamManager
import com.sohu.ai.control.util.SearchAiManager
import com.sohu.ai.database.room.search.AiSearchDaoHelper
import com.sohu.ai.models.AIPromptFirstAckDataResp
import com.sohu.ai.models.AISearchHistoryMsgListModel
import com.sohu.ai.models.AISearchHistorySessionListModel
import com.sohu.ai.models.AiEventErrorData
import com.sohu.ai.models.DialogData
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIAnswerItem
import com.sohu.ai.models.SearchAIChatFinishModel
import com.sohu.ai.models.SearchAIChatFirstMoModel
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.models.SearchAIChatWithdrawUpdateModel
import com.sohu.ai.models.SearchAIFirstTipModel
import com.sohu.ai.models.SearchAIPromptInfo
import com.sohu.ai.models.SearchAIPromptResultModel
import com.sohu.ai.models.SendQuestionData
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.mvvm.viewModel.event.LiveEvent
import com.sohu.ai.util.SingleLiveEvent
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser
import com.sohu.sohuvideo.sdk.android.tools.IDTools
import com.sohu.sohuvideo.system.liveeventbus.thread.LiveEventBusHelper
import com.sohu.ai.report.UserActionStatistUtil
import org.json.JSONException
import org.json.JSONObject

class SearchAIChatViewModel : ViewModel() {

    /**
     * Written only by createSession and setCurrentSession, and both also copy it into
     * SearchAiManager.curSessionId. While it is null, getSessionIdOrEmpty returns "" and
     * createQuestionModel returns null, so sendQuestion2 sends nothing.
     */
    var sessionId: String? = null
        private set


    /**
     * The answer model now on screen. updateCurrentAnswer2 sets it and stopAnswer2 clears it when
     * the answer status is 2. The status checks, the monitor and unsatisfied logs, and
     * requestAnswerFinish all read it.
     */
    var currentChatModel: SearchAIChatModel? = null

    var pageIndex: Int = 0

    /**
     * Carries the finish, history and model-list calls. The event stream uses aiRequestManager
     * instead, so cancelling one has no effect on the other.
     */
    private val requestManager: OkhttpManager by lazy { OkhttpManager() }
    private val aiRequestManager by lazy { AiEventStreamManager() }
    /**
     * A separate instance, so cancelLoadingRequests can cancel its calls without touching
     * requestManager.
     */
    private val loadingBlockRequestManager: OkhttpManager by lazy { OkhttpManager() }

    val sendBtnClickLiveData: SohuMutableLiveData<SendQuestionData> by lazy { SohuMutableLiveData() }
    val sendLocalFakeLiveData: SohuMutableLiveData<SendQuestionData> by lazy { SohuMutableLiveData() }
    private val preSendQuestionLiveData: SohuMutableLiveData<LiveEvent<SearchAIChatModel>> by lazy { SohuMutableLiveData() }

    /**
     * Gets one LiveEvent per sent question. markStart means the server accepted it and an answer
     * stream should follow. markDone means it was rejected or limited, with statusCode set, or
     * that the acknowledgement failed, with no statusCode.
     */
    val sendQuestionLiveData: SohuMutableLiveData<LiveEvent<SearchAIChatModel>> by lazy { SohuMutableLiveData() }
    val stopQuestionLiveData: SohuMutableLiveData<SearchAIChatModel> by lazy { SohuMutableLiveData() }
    val exceptionQuestionLiveData: SohuMutableLiveData<SearchAIChatModel> by lazy { SohuMutableLiveData() }
    val getAIModelListLiveData: SohuMutableLiveData<LiveEvent<SearchAIChatFirstMoModel>> by lazy { SohuMutableLiveData() }
    val getAIHistorySessionListLiveData: SohuMutableLiveData<LiveEvent<AISearchHistorySessionListModel>> by lazy { SohuMutableLiveData() }
    val getAIHistoryQAListLiveData: SohuMutableLiveData<LiveEvent<AISearchHistoryMsgListModel>> by lazy { SohuMutableLiveData() }

    val aiAnswerBodyAnimEndLiveData: SohuMutableLiveData<String> by lazy { SohuMutableLiveData() }
    val aiAnswerDisplayEndLiveData: SohuMutableLiveData<String> by lazy { SohuMutableLiveData() }
    val aiThinkAnimEndLiveData: SohuMutableLiveData<SearchAIAnswerItem> by lazy { SohuMutableLiveData() }
    val stopProcessLiveData: SohuMutableLiveData<SearchAIChatModel> by lazy { SohuMutableLiveData() }
    val aiRetryPrompt: SohuMutableLiveData<SendQuestionData> by lazy { SohuMutableLiveData() }
    val aiReproduceAnswer: SohuMutableLiveData<String> by lazy { SohuMutableLiveData() }
    private val requestShowLoading: SohuMutableLiveData<DialogData> by lazy { SohuMutableLiveData() }
    val aiPageFinish: SohuMutableLiveData<Boolean> by lazy { SohuMutableLiveData() }
    val aiCloseTextSelection: SohuMutableLiveData<Void> by lazy { SohuMutableLiveData() }
    private val aiGreetRefresh: SohuMutableLiveData<Boolean> by lazy { SohuMutableLiveData() }
    val removeQALiveData: SohuMutableLiveData<String> by lazy { SohuMutableLiveData() }
    val removeAnswerLiveData: SohuMutableLiveData<String> by lazy { SohuMutableLiveData() }

    /**
     * Passed into every stream start, so aiRequestManager reports stream errors straight to
     * observers of this event.
     */
    val errorEvent = SingleLiveEvent<AiEventErrorData>()


    var aiFunctionIds: MutableList<Int>? = null

    var isSending: Boolean = false


    /**
     * Records the first-token time on an answer model and borrows the question time from the
     * manager's current model when the question ids match. If the very first update already has
     * isFinish == 1, the last-token time is set equal to the first and the monitor log is sent at
     * once, so a one-shot answer still gets both timings. Each call overwrites
     * answerFirstTokenTime.
     */
    private fun markAnswerFirstTime(model: SearchAIChatModel?) {
        val curModel = SearchAiManager.getInstance().curChatModel
        LogUtils.d(
            "SearchAIChatViewModel_lzy",
            "markAnswerFirstTime: question: ${curModel?.questionId}, answer: ${model?.questionId}"
        )
        model ?: return
        // Example: curModel has questionId "q1" and questionTime 1000, and the answer also has
        // "q1", so the answer gets questionTime 1000. With a different id, the answer keeps its
        // own questionTime.
        model.takeIf { it.questionId == curModel?.questionId }?.apply {
            questionTime = curModel?.questionTime
        }
        model.answerFirstTokenTime = System.currentTimeMillis()
        if (model.answerData?.isFinish == 1) {
            model.answerlastTokenTime = model.answerFirstTokenTime
            sendAiMonitorLog()
        }
    }

    /**
     * Called only on an accepted acknowledgement, so only questions the server took get a
     * questionTime for markAnswerFirstTime to copy.
     */
    private fun markQuestionTime(model: SearchAIChatModel) {
        model.questionTime = System.currentTimeMillis()
        LogUtils.d("SearchAIChatViewModel_lzy", "markQuestionTime: questionId: ${model.questionId}")
    }

    /**
     * Stores the question's promptData and the answer's answerData as the latest QA. It is reached
     * only through saveAnswerToDb, which runs it on a pool thread.
     */
    private fun saveQaToDb(questionModel: SearchAIChatModel, answerModel: SearchAIChatModel) {
        val context = SohuApplication.getInstance().applicationContext
        AiSearchDaoHelper.saveOrUpdateLatestQA(
            context,
            questionModel.promptData,
            answerModel.answerData
        )
    }


    /**
     * Despite its name, it returns a new question id generated from the session id, or "" when
     * there is no session.
     */
    private fun getSessionIdOrEmpty(): String {
        return sessionId?.let { AISearchUtils.generateQuestionId(it) } ?: ""
    }

    /**
     * Precondition: sessionId must already be set, or the !! throws a NullPointerException. New
     * questions pass an acknowledgement handler, while resumeAnswer passes null with isHistory =
     * true and the saved answer info.
     */
    private fun sendAiRequest(questionId: String, request: Request, promptAckResultHandler: AIPromptFirstAckDataResp?, isHistory: Boolean = false, answerInfo: SearchAIAnswerInfo? = null) {
        aiRequestManager.startAiEventStream(sessionId!!, questionId, request, errorEvent, promptAckResultHandler, isHistory, answerInfo)
    }

    /**
     * With force2Stop it reads the manager's curChatModel, because stopAnswer2 may already have
     * nulled currentChatModel. With checkFinish it skips answers already marked isFinish == 1, so
     * callers can log only unfinished ones. The content length and first/last token times come
     * from the model and are sent under action id 91142.
     */
    fun sendAiMonitorLog(checkFinish: Boolean = false, force2Stop: Boolean = false) {
        val model = if (force2Stop) SearchAiManager.getInstance().curChatModel else currentChatModel
        if (model != null) {
            if (checkFinish && model.answerData?.isFinish == 1) {
                LogUtils.e(
                    "SearchAIChatViewModel_lzy",
                    "sendAIMonitorLog: id:${model.questionId}, check and finish, return!"
                )
                return
            }
            LogUtils.d(
                "SearchAIChatViewModel_lzy",
                "sendAIMonitorLog: id:${model.questionId}, finish:${model.answerData?.isFinish}"
            )

            val params = HashMap<String, Any>()
            params["questionId"] = model.questionId
            params["page_session"] = model.sessionId
            params["content_length"] = model.answerContentLength().toString()
            params["res_first_token_time"] = model.resFirstTokenTime()
            params["res_last_token_time"] = model.resLastTokenTime()

            UserActionStatistUtil.sendMappedActionLog(91142, params)
        } else {
            LogUtils.e("SearchAIChatViewModel_lzy", "sendAIMonitorLog: model null !")
        }
    }

    /**
     * True only when the answer status is -1, which setAnswerStatus2(false) writes. A model whose
     * answerData is null logs an error and returns false, and a null model also gives false
     * because the null-safe chain never equals -1.
     */
    fun isAnswerFailed(): Boolean {
        if (currentChatModel != null && currentChatModel!!.answerData == null) {
            AISearchUtils
                .logError(
                    "SearchAIChatViewModel_lzy",
                    "questionProcessing()数据出错，检查逻辑"
                )
            return false
        }
        return currentChatModel?.answerData?.answerStatus == -1
    }

    /**
     * Stamps the last-token time and sends the monitor log on every call with a non-null model.
     * Nothing here stops a second call from logging the same answer again.
     */
    fun markAnswerLastTime(model: SearchAIChatModel?) {
        val curModel = SearchAiManager.getInstance().curChatModel
        LogUtils.d(
            "SearchAIChatViewModel_lzy",
            "markAnswerLastTime: question: ${curModel?.questionId}, answer: ${model?.questionId}"
        )
        if (model != null) {
            model.answerlastTokenTime = System.currentTimeMillis()
            sendAiMonitorLog()
        }
    }

    fun cancelLoadingRequests() {
        loadingBlockRequestManager.cancel()
    }

    /**
     * Same null handling as isAnswerFailed, but tests for status 3. updateCurrentAnswer2 sets that
     * status on the first update, so this is true once any answer data has arrived and was not
     * changed afterwards.
     */
    fun isAnswerSuccess(): Boolean {
        if (currentChatModel != null && currentChatModel!!.answerData == null) {
            AISearchUtils
                .logError(
                    "SearchAIChatViewModel_lzy",
                    "questionProcessing()数据出错，检查逻辑"
                )
            return false
        }
        return currentChatModel?.answerData?.answerStatus == 3
    }

    /**
     * Turns a question model into a stream request and handles the server's first acknowledgement.
     * The acknowledgement decides whether observers see a start (answer expected) or a done
     * (rejected, limited or failed) on sendQuestionLiveData.
     */
    fun realSendQuestion2(questionChatModel: SearchAIChatModel, modelChanged: Int?, lastQuestionTimestamp: Long, aiFunctions: List<Int>?, delQuestionId: String?, questionFrom: Int) {
        // One wrapper per send. Whichever callback fires marks it and posts this same object.
        val wrapQuestionChatModel = LiveEvent<SearchAIChatModel>()
        wrapQuestionChatModel.data = questionChatModel

        val modelId = questionChatModel.modelId
        val questionId = questionChatModel.questionId
        val sessionId = questionChatModel.sessionId
        var audioId = ""
        val isVoiceQuestion = questionChatModel.provider.isVoiceQuestion()
        var duration = 0
        // Both branches send the prompt text. The voice branch also fills audioId and duration,
        // which otherwise stay "" and 0.
        val prompt = if (isVoiceQuestion) {
            val audioModel = questionChatModel.promptData?.audio
            audioId = audioModel?.audioId?.toString() ?: ""
            duration = audioModel?.duration ?: 0
            questionChatModel.promptData?.content ?: ""
        } else {
            questionChatModel.promptData?.content ?: ""
        }
        LogUtils.d("SearchAIChatViewModel_lzy", "realSendQuestion(), questionId = $questionId, audioId = $audioId , prompt = $prompt")
        val genVideoTitleId = questionChatModel.promptData?.genVideoTitleId
        val genVideoTitleIdType = questionChatModel.promptData?.genVideoTitleIdType ?: 1
        // Example: genVideoTitleId "v9" with a null type gives {"id":"v9","type":1}. An empty id
        // sends "" as the play info.
        val playInfoJson = if (IDTools.isNotEmpty(genVideoTitleId)) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("id", genVideoTitleId)
                jsonObject.put("type", genVideoTitleIdType)
            } catch (e: JSONException) {
                LogUtils.d("SearchAIChatViewModel_lzy", "realSendQuestion(), jsonObject id= $genVideoTitleId , type = $genVideoTitleIdType")
            }
            jsonObject.toString()
        } else {
            ""
        }

        // A null modelChanged is sent as 0.
        val request = DataRequestUtils.buildStreamSearchRequest(sessionId, questionId, prompt, modelId, modelChanged ?: 0, lastQuestionTimestamp, audioId, duration, playInfoJson, aiFunctions, delQuestionId, questionFrom)

        sendAiRequest(questionId, request, object : AIPromptFirstAckDataResp {
            override fun onFailure() {
                LogUtils.d("SearchAIChatViewModel_lzy", "sendQuestion Fail")

                // The voice-cancel flag is consumed here: it is reset before returning, so only
                // this one acknowledgement is dropped and the next send is handled normally.
                if (questionChatModel.promptData?.isVoiceQuestionCanceled == true) {
                    questionChatModel.promptData?.isVoiceQuestionCanceled = false
                    LogUtils.d("SearchAIChatViewModel_lzy", "sendQuestion Fail: 手动停止结果丢弃")
                    return
                }

                // statusCode is left unset here, which lets observers tell a transport failure
                // from a server rejection.
                wrapQuestionChatModel.markDone()
                sendQuestionLiveData.value = wrapQuestionChatModel
            }

            override fun onSuccess(result: SearchAIPromptResultModel) {
                LogUtils.d("SearchAIChatViewModel_lzy", "sendQuestion Success: questionId=$questionId, ${result.status} isMainThread = ${LiveEventBusHelper.isMainThread()}")

                if (questionChatModel.promptData?.isVoiceQuestionCanceled == true) {
                    questionChatModel.promptData?.isVoiceQuestionCanceled = false
                    LogUtils.d("SearchAIChatViewModel_lzy", "sendQuestion Success: 手动停止结果丢弃")
                    return
                }

                // Drops acknowledgements for a session the user has since left, by comparing
                // against the manager's curSessionId (set by createSession or setCurrentSession).
                if (SearchAiManager.getInstance().curSessionId != questionChatModel.sessionId) {
                    LogUtils.d("SearchAIChatViewModel_lzy", "sendQuestion Success: 不是当前会话")
                    return
                }

                // On acceptance the prompt stops being local and takes the server's dateTitle,
                // timestamp and limited flag. Missing values become 0L and 0.
                if (result.status == 200) {
                    questionChatModel.promptData?.isLocal = false
                    questionChatModel.promptData?.dateTitle = result.data?.dateTitle
                    questionChatModel.promptData?.timestamp = result.data?.timestamp ?: 0L
                    questionChatModel.promptData?.isLimitedSession = result.data?.isLimitedSession ?: 0
                    // A limited session stops this question's stream and reports done with
                    // statusCode 200. Observers separate this from an error by that code together
                    // with promptData.isLimitedSession.
                    if (result.data?.isLimitedSession == 1) { //受限接口退出
                        aiRequestManager.stopAiEventStreamByQuestionId(questionChatModel.questionId)
                        wrapQuestionChatModel.markDone()
                        wrapQuestionChatModel.statusCode = result.status
                        sendQuestionLiveData.value = wrapQuestionChatModel
                        return
                    }
                    // The question time is stamped before observers are notified, so
                    // markAnswerFirstTime can copy it once answers arrive. curWaitingQuestionId is
                    // set after the post.
                    markQuestionTime(questionChatModel)
                    wrapQuestionChatModel.markStart()
                    sendQuestionLiveData.value = wrapQuestionChatModel
                    SearchAiManager.getInstance().curWaitingQuestionId = questionId
                } else {
                    wrapQuestionChatModel.markDone()
                    wrapQuestionChatModel.statusCode = result.status
                    sendQuestionLiveData.value = wrapQuestionChatModel
                }
            }
        })
    }

    fun removeQaByQuestionId(questionId: String?) {
        if (questionId.isNullOrEmpty()) {
            LogUtils.d("SearchAIChatViewModel_lzy", "removeQAByQuestionId: questionId is null or empty")
            return
        }
        // setValue is allowed only on the main thread, so callers on other threads go through
        // postValue, which delivers later on the main thread.
        if (ThreadPoolManager.getInstance().isInMainThread) {
            removeQALiveData.value = questionId
        } else {
            removeQALiveData.postValue(questionId)
        }
    }

    /**
     * Saves only a matching pair, where both models are non-null and share a questionId. Otherwise
     * it logs and returns. The write runs on a normal pool task, not the caller's thread.
     */
    fun saveAnswerToDb(questionModel: SearchAIChatModel?, answerModel: SearchAIChatModel?) {
        LogUtils.d("SearchAIChatViewModel_lzy", "saveAnswer2DB: ${questionModel?.questionId}, ${answerModel?.questionId}")
        if (questionModel == null || answerModel == null || questionModel.questionId != answerModel.questionId) {
            AISearchUtils.logError("SearchAIChatViewModel_lzy", "saveAnswer2DB(): 未找到一对QA")
            return
        }
        ThreadPoolManager.getInstance().addNormalTask(Runnable { saveQaToDb(questionModel, answerModel) })
    }

    /**
     * Reports dissatisfaction with the current answer under action id 91143. satisfied is always
     * "0", and nothing is sent when currentChatModel is null.
     */
    fun sendAiUnSatisfiedLog(unsatisfiedAction: String) {
        currentChatModel?.let { model ->
            LogUtils.d(
                "SearchAIChatViewModel_lzy",
                "sendAIUnSatisfiedLog: id:${model.questionId}, finish:${model.answerData?.isFinish}"
            )

            val params = HashMap<String, Any>()
            params["questionId"] = model.questionId
            params["page_session"] = model.sessionId
            params["satisfied"] = "0"
            params["unsatisfied_action"] = unsatisfiedAction

            UserActionStatistUtil.sendMappedActionLog(91143, params)
        } ?: run {
            LogUtils.e("SearchAIChatViewModel_lzy", "sendAIUnSatisfiedLog: answer null!")
        }
    }

    /**
     * Restarts the stream for a saved answer, passing its lastEventId to the request builder. It
     * sends no acknowledgement handler, so sendQuestionLiveData is not posted for this request.
     */
    fun resumeAnswer(latestSearchAIAnswerInfo: SearchAIAnswerInfo) {
        val sessionId = latestSearchAIAnswerInfo.sessionId
        val questionId = latestSearchAIAnswerInfo.questionId
        val lastEventId = latestSearchAIAnswerInfo.lastEventId
        val request = DataRequestUtils.buildSearchPostRequest(sessionId, questionId, lastEventId)
        sendAiRequest(questionId, request, null, true, latestSearchAIAnswerInfo)
    }

    /**
     * Builds a text-provider question with a fresh id from the current session. A missing session
     * yields a blank id, createQuestionModel returns null, and nothing is sent. aiFunctions is
     * read back from promptData, where createQuestionModel copied it from sendQuestionData.
     */
    fun sendQuestion2(sendQuestionData: SendQuestionData) {
        val questionId = getSessionIdOrEmpty()
        val questionTEXTChatModel = createQuestionModel(sendQuestionData, questionId, sessionId, AISearchConstants.SearchAIChatProvider.QUESTION_TEXT)

        if (questionTEXTChatModel == null) {
            LogUtils.e("SearchAIChatViewModel_lzy", "sendQuestion(): questionTEXTChatModel==null!")
            return
        }

        LogUtils.d("SearchAIChatViewModel_lzy", "sendQuestion: sessionId: $sessionId, questionId: $questionId,  ")

        val modelChanged = sendQuestionData.modelChanged
        val lastQuestionTimestamp = sendQuestionData.lastQuestionTimestamp
        realSendQuestion2(questionTEXTChatModel, modelChanged, lastQuestionTimestamp, questionTEXTChatModel.promptData?.aiFunctions, sendQuestionData.delQuestionId, sendQuestionData.questionFrom)
    }

    /**
     * true sets status 3 and false sets -1, but 3 is never overwritten. Example: status 2 with
     * false becomes -1, while status 3 with false stays 3. A null model or null answerData makes
     * it a no-op.
     */
    fun setAnswerStatus2(status: Boolean) {
        LogUtils.d("SearchAIChatViewModel_lzy", "fyf--------setAnswerStatus(): $status")
        if (currentChatModel != null && currentChatModel!!.answerData != null && currentChatModel!!.answerData!!.answerStatus != 3) {
            currentChatModel!!.answerData!!.answerStatus =
                if (!status) -1 else 3
        }
    }


    /**
     * Returns null when either id is blank. Otherwise it returns a question-only model with
     * answerData null and the send options copied into promptData.
     */
    fun createQuestionModel(sendQuestionData: SendQuestionData, questionId: String, sessionId: String?, provider: AISearchConstants.SearchAIChatProvider): SearchAIChatModel? {
        if (StringUtils.isBlank(sessionId) || StringUtils.isBlank(questionId)) {
            return null
        }
        val promptData = SearchAIPromptInfo().apply {
            content = sendQuestionData.questionContent
            this.sessionId = sessionId
            this.questionId = questionId
            this.isRecommend = isRecommend
            this.aiFunctions = sendQuestionData.aiFunctions
            this.modelChanged = sendQuestionData.modelChanged
            this.lastQuestionTimestamp = sendQuestionData.lastQuestionTimestamp
            this.sendType = sendQuestionData.questionFrom
        }

        return SearchAIChatModel(sessionId!!, questionId, provider, promptData, null).apply {
            this.modelId = sendQuestionData.modelId
        }
    }

    /**
     * Makes a new session and mirrors it into the manager. Acknowledgement handlers compare
     * against that mirrored value, so both must change together.
     */
    fun createSession() {
        val sessionId = AISearchUtils.generateUniqueId()
        this.sessionId = sessionId
        SearchAiManager.getInstance().curSessionId = sessionId
    }

    /**
     * Same mirroring as createSession, for an existing session id.
     */
    fun setCurrentSession(sessionId: String) {
        this.sessionId = sessionId
        SearchAiManager.getInstance().curSessionId = sessionId
    }

    /**
     * Asks the server whether currentChatModel's answer has finished. A response is ignored if the
     * screen has moved to another question or the stream already delivered finish = 1. A finished
     * result is fed into the manager as if it came from the stream, and anything else ends in
     * stopAnswer2.
     */
    fun requestAnswerFinish() {
        val requestQuestionId = currentChatModel?.questionId
        if (StringUtils.isEmpty(requestQuestionId)) {
            AISearchUtils
                .logError(
                    "SearchAIChatViewModel_lzy",
                    "getAIAnswerFinish: requestQuestionId isEmpty!"
                )
            return
        }
        LogUtils.d(
            "SearchAIChatViewModel_lzy",
            "getAIAnswerFinish: sessionId: $sessionId, questionId: $requestQuestionId"
        )
        val request = DataRequestUtils.buildFinishRequest(sessionId, requestQuestionId)
        val parser = DefaultResultNoStatusParser(SearchAIChatFinishModel::class.java)
        // Captured at request time so the callbacks can tell whether currentChatModel still refers
        // to this question.
        val waitingQuestionId = requestQuestionId
        requestManager.enqueue(
            request,
            object : DefaultResponseListener() {
                override fun onFailure(error: HttpError?, session: OkHttpSession?) {
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIAnswerFinish onFailure")
                    val currentQuestionId = currentChatModel?.questionId
                    if (currentQuestionId == null || !waitingQuestionId.equals(currentQuestionId)) {
                        LogUtils.d(
                            "SearchAIChatViewModel_lzy",
                            "getAIAnswerFinish onFailure 已经不在等待这个问题，不再处理"
                        )
                        return
                    }
                    if (SearchAiManager.getInstance().isQuestionFinished(waitingQuestionId!!)) {
                        LogUtils.d(
                            "SearchAIChatViewModel_lzy",
                            "getAIAnswerFinish onFailure 已经通过长连接收到了finish=1消息，不再处理"
                        )
                        return
                    }
                    // Called with the default arguments, so this is not temporary and a stop is
                    // sent to the server when a session and question id are present.
                    stopAnswer2()
                }

                override fun onSuccess(notNullData: Any?, session: OkHttpSession?) {
                    val result = notNullData as? SearchAIChatFinishModel
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIAnswerFinish Success")
                    val currentQuestionId = currentChatModel?.questionId
                    if (currentQuestionId == null || !waitingQuestionId.equals(currentQuestionId)) {
                        LogUtils.d(
                            "SearchAIChatViewModel_lzy",
                            "getAIAnswerFinish Success 已经不在等待这个问题，不再处理"
                        )
                        return
                    }
                    if (SearchAiManager.getInstance().isQuestionFinished(waitingQuestionId!!)) {
                        LogUtils.d(
                            "SearchAIChatViewModel_lzy",
                            "getAIAnswerFinish Success 已经通过长连接收到了finish=1消息，不再处理"
                        )
                        return
                    }
                    if (result != null && result.status == 200) {
                        val data = result.data
                        LogUtils.d("SearchAIChatViewModel_lzy", "getAIAnswerFinish")
                        // Example: isFinish 1 with an empty items list counts as unfinished and
                        // goes to onFailure, which stops the answer.
                        if (isAnswerFinished(data)) {
                            SearchAiManager.getInstance().receiveMessage2(data)
                        } else {
                            // Re-entering onFailure repeats the staleness checks before stopping.
                            onFailure(null, null)
                        }
                    } else {
                        onFailure(null, null)
                    }
                }

                private fun isAnswerFinished(item: SearchAIAnswerInfo?): Boolean {
                    if (item == null) {
                        return false
                    }

                    val answerInfos = item.items
                    return CollectionUtils.isNotEmpty(answerInfos) && item.isFinish == 1

                }
            }, parser
        )
    }

    /**
     * A fresh LiveEvent is used per call. 200 with data marks start. 410 marks done but keeps the
     * result so observers can read it. Anything else marks done with no data.
     */
    fun requestHistoryDetail(sessionId: String, timestamp: Long) {
        val liveData = LiveEvent<AISearchHistoryMsgListModel>()
        LogUtils.d("SearchAIChatViewModel_lzy", "getAIHistoryDetail:")
        val request = DataRequestUtils.buildSessionDetailRequest(sessionId, timestamp)
        val parser = DefaultResultNoStatusParser(AISearchHistoryMsgListModel::class.java)
        requestManager.enqueue(
            request,
            object : DefaultResponseListener() {
                override fun onFailure(error: HttpError?, session: OkHttpSession?) {
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIHistoryDetail() onFailure")
                    liveData.markDone()
                    getAIHistoryQAListLiveData.value = liveData
                }

                override fun onSuccess(notNullData: Any?, session: OkHttpSession?) {
                    val result = notNullData as? AISearchHistoryMsgListModel
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIHistoryDetail() onSuccess")
                    if (result != null && result.status == 200 && result.data != null) {
                        liveData.markStart()
                        liveData.data = result
                        getAIHistoryQAListLiveData.value = liveData
                    }else if (result != null && result.status == 410) {
                        liveData.markDone()
                        liveData.data = result
                        getAIHistoryQAListLiveData.value = liveData
                    }else {
                        onFailure(null, null)
                    }
                }
            }, parser
        )
    }

    /**
     * The timestamp is not sent with the request. It is stored in the event's offset so observers
     * get it back alongside the result.
     */
    fun requestHistorySessionList(timestamp: Int) {
        val liveData = LiveEvent<AISearchHistorySessionListModel>()
        liveData.offset = timestamp // offset回传到这里
        LogUtils.d("SearchAIChatViewModel_lzy", "getAIHistorySessionList:")
        val request = DataRequestUtils.buildSessionListRequest()
        val parser = DefaultResultNoStatusParser(AISearchHistorySessionListModel::class.java)
        requestManager.enqueue(
            request,
            object : DefaultResponseListener() {
                override fun onFailure(error: HttpError?, session: OkHttpSession?) {
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIHistorySessionList() onFailure")
                    liveData.markDone()
                    getAIHistorySessionListLiveData.value = liveData
                }

                override fun onSuccess(notNullData: Any?, session: OkHttpSession?) {
                    val result = notNullData as? AISearchHistorySessionListModel
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIHistorySessionList() onSuccess")
                    if (result != null && result.status == 200) {
                        liveData.markStart()
                        liveData.data = result
                        getAIHistorySessionListLiveData.value = liveData
                    } else {
                        onFailure(null, null)
                    }
                }
            }, parser
        )
    }

    /**
     * Gathers question ids from both the answer and prompt maps into a set, so a question present
     * in both gets its stream stopped once. A null id becomes "".
     */
    fun stopEventStreamsFromAction(refreshModel: SearchAIChatWithdrawUpdateModel) {
        val set = HashSet<String>()
        refreshModel.answerMap?.let { answerMap ->
            for (key in answerMap.keys) {
                set.add(answerMap[key]?.questionId ?: "")
            }
        }
        refreshModel.promptMap?.let { promptMap ->
            for (key in promptMap.keys) {
                set.add(promptMap[key]?.questionId ?: "")
            }
        }
        LogUtils.d("SearchAIChatViewModel_lzy", "aiSearchSse: stopAiEventStreamFromAction ids = $set")
        for (s in set) {
            aiRequestManager.stopAiEventStreamByQuestionId(s)
        }
    }

    /**
     * Same pattern as the history calls: 200 marks start with data, and any other result or
     * failure marks done.
     */
    fun requestModelList() {
        val liveData = LiveEvent<SearchAIChatFirstMoModel>()
        LogUtils.d("SearchAIChatViewModel_lzy", "getAIModelList:")
        val request = DataRequestUtils.buildModelRequest()
        val parser = DefaultResultNoStatusParser(SearchAIChatFirstMoModel::class.java)
        requestManager.enqueue(
            request,
            object : DefaultResponseListener() {
                override fun onFailure(error: HttpError?, session: OkHttpSession?) {
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIModelList() onFailure")
                    liveData.markDone()
                    getAIModelListLiveData.value = liveData
                }

                override fun onSuccess(notNullData: Any?, session: OkHttpSession?) {
                    val result = notNullData as? SearchAIChatFirstMoModel
                    LogUtils.d("SearchAIChatViewModel_lzy", "getAIModelList() onSuccess")
                    if (result != null && result.status == 200) {
                        liveData.markStart()
                        liveData.data = result
                        getAIModelListLiveData.value = liveData
                    } else {
                        onFailure(null, null)
                    }
                }
            }, parser
        )
    }

    /**
     * Clears the waiting id, then takes one of two paths. With answer status 2, it sends a server
     * stop (unless temporary), clears currentChatModel, removes the session's model from the
     * manager and posts to stopProcessLiveData. Otherwise, if the manager holds a model with an
     * id, it sends a stop with stopType and removes that model (unless temporary or the session is
     * blank), flags the current answer as an exception, and posts to stopQuestionLiveData.
     */
    fun stopAnswer2(stopType: Int = 1, isTemporary: Boolean = false) {
        LogUtils.d("SearchAIChatViewModel_lzy", "fyf--------stopAnswer(): ")
        SearchAiManager.getInstance().curWaitingQuestionId = null
        if (currentChatModel?.answerData?.answerStatus == 2) {
            val questionId = currentChatModel?.questionId
            val sessionId = currentChatModel?.sessionId
            if (StringUtils.isNotBlank(sessionId) && StringUtils.isNotBlank(questionId) && !isTemporary) {
                AISearchUtils.sendAnswerStop(sessionId!!, questionId!!)
            }
            currentChatModel = null

            // 发送停止消息
            val stopModel = SearchAiManager.getInstance().curChatModel
            this.sessionId?.let { SearchAiManager.getInstance().removeChatModel(it) }
            stopProcessLiveData.value = stopModel
            LogUtils.d("SearchAIChatViewModel_lzy", "stopAnswer: send stopProcessLiveData")
        } else {
            val stopModel = SearchAiManager.getInstance().curChatModel
            val stopId = stopModel?.questionId
            val curSessionId = stopModel?.sessionId
            if (stopId != null) {
                if (!isTemporary && StringUtils.isNotBlank(curSessionId)) {
                    AISearchUtils.sendAnswerStop(curSessionId!!, stopId, stopType)
                    SearchAiManager.getInstance().removeChatModel(curSessionId)
                }
                // These flags land on currentChatModel, which can be a different object from the
                // stopModel that gets posted.
                currentChatModel?.answerData?.exception = 1
                currentChatModel?.answerData?.reason = 3
                stopQuestionLiveData.value = stopModel
                LogUtils.d("SearchAIChatViewModel_lzy", "stopAnswer: $stopId, send stopQuestionLiveData")
            }
        }
    }

    /**
     * Stops the stream registered under the current session id. With no session it does nothing.
     */
    fun stopCurrentAiEventStream() {
        LogUtils.d("SearchAIChatViewModel_lzy", "aiSearchSse: stopCurrentAiEventStream sessionId = $sessionId")
        sessionId?.let { aiRequestManager.stopAiEventStream(it) }
    }

    /**
     * Acts only when the manager holds a current model. The stream is stopped before stopAnswer2
     * runs. keepBgContinue becomes isTemporary, which skips the server stop and the model removal
     * but still posts the stop LiveData.
     */
    fun stopWorkProcess2(keepBgContinue: Boolean = false, stopType: Int = 1) {
        val curChatModel = SearchAiManager.getInstance().curChatModel
        if (curChatModel != null) {
            LogUtils.d("SearchAIChatViewModel_lzy", "stopWorkProcess(), keepBgContinue = $keepBgContinue, stopType = $stopType, provider = ${curChatModel.provider}")
            stopCurrentAiEventStream()
            SearchAiManager.getInstance().curWaitingQuestionId = null
            stopAnswer2(stopType = stopType, isTemporary = keepBgContinue)
        }
    }



    /**
     * Malformed data is only logged, and the model is still adopted. Because
     * setAnswerStatus2(true) runs on every call, any answer with non-null answerData ends at
     * status 3, and markAnswerFirstTime restamps the first-token time each time.
     */
    fun updateCurrentAnswer2(answer: SearchAIChatModel) {
        LogUtils.d("SearchAIChatViewModel_lzy", "fyf--------updateCurrentAnswer(): ${answer.questionId}")
        if (!answer.provider.isAnswerProvider() || answer.answerData == null) {
            AISearchUtils.logError("SearchAIChatViewModel_lzy", "updateCurrentAnswer()数据出错，检查")
        }
        currentChatModel = answer
        setAnswerStatus2(true)
        markAnswerFirstTime(answer)
    }

    /**
     * Cancels both HTTP managers and destroys the stream manager, so no request made through this
     * model keeps running after the screen's ViewModel is cleared.
     */
    override fun onCleared() {
        requestManager.cancel()
        loadingBlockRequestManager.cancel()
        aiRequestManager.destroy()
    }

    fun handleFirstTip(firstTipData: SearchAIFirstTipModel.SearchAIFirstTipData?) {

    }


}
