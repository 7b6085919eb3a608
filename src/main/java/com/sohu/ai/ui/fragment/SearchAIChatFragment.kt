package com.sohu.ai.ui.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.channel.constant.AISearchConstants
import com.sohu.ai.channel.constant.AISearchConstants.SearchAIChatProvider
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.control.util.SearchAiManager
import com.sohu.ai.databinding.FragmentSearchAiChatBinding
import com.sohu.ai.models.AISearchHistoryMsgListModel
import com.sohu.ai.models.AiEventErrorData
import com.sohu.ai.models.SearchAIAnswerFailedInfo
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIChatFirstMoModel
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.models.SendQuestionData
import com.sohu.ai.models.switches.LocalSwitchVariable
import com.sohu.ai.system.IntentTools
import com.sohu.ai.ui.adapter.SearchAIChatAdapter
import com.sohu.ai.ui.homepage.MainActivity
import com.sohu.ai.ui.listener.StatusCallback
import com.sohu.ai.ui.login.LoginActivity
import com.sohu.ai.ui.login.LoginParams
import com.sohu.ai.ui.login.check.LoginChecker
import com.sohu.ai.ui.login.enums.LoginStyle
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel
import com.sohu.ai.ui.mvvm.viewModel.event.LiveEvent
import com.sohu.ai.ui.view.SearchAIChatEnterView
import com.sohu.ai.ui.view.SearchAISideView
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

/**
 * 首页 AI 搜索对话页：问答列表、输入框、问候语和左侧历史会话抽屉。
 * The list is newest first (index 0 at the bottom of a reversed layout). A question is shown once
 * the server accepts it; streamed answer packets arrive on RECEIVE_AI_SEARCH_RESULT_DATA and are
 * handed to the answer holder on AI_SEARCH_HANDLE_DATA.
 */
@NBSInstrumented
class SearchAIChatFragment : BaseFragment(), SearchAIChatEnterView.SendQuestionListener, LoginChecker,
    StatusCallback, SearchAISideView.ClickNewSessionListener {

    private var mViewBinding: FragmentSearchAiChatBinding? = null
    private lateinit var mViewModel: SearchAIChatViewModel
    private var mAdapter: SearchAIChatAdapter? = null
    private var mCountDownHandler: CountDownHandler? = null

    // MainActivity.KEY_FROM / KEY_AUTO_SEND_PROMPT
    private var mFrom = MainActivity.FROM_AI_SEARCH_BTN_ENTRANCE
    private var mAutoSendPrompt = 0

    /**
     * What a login-gated action carried (SendQuestionData from the input, the question text from
     * a guide question); sent once the login succeeds.
     */
    private var mPendingLoginData: Any? = null

    /**
     * True while the drawer is open; onBackPressed closes it.
     */
    val isDrawerShow: Boolean
        get() = mViewBinding?.drawerLayout?.isDrawerOpen(GravityCompat.START) == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val binding = FragmentSearchAiChatBinding.inflate(inflater, container, false)
        mViewBinding = binding
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        // The input, greeting, drawer and holders get their view model from this fragment too,
        // so they all share this instance.
        mViewModel = ViewModelProvider(this).get(SearchAIChatViewModel::class.java)
        mCountDownHandler = CountDownHandler(this, Looper.getMainLooper())
        initView()
        initListener()
        initData()
    }

    private fun initParam() {
        arguments?.let {
            mFrom = it.getInt(MainActivity.KEY_FROM, MainActivity.FROM_AI_SEARCH_BTN_ENTRANCE)
            mAutoSendPrompt = it.getInt(MainActivity.KEY_AUTO_SEND_PROMPT, 0)
        }
        LogUtils.d(TAG, "initParam: from = $mFrom, autoSendPrompt = $mAutoSendPrompt")
    }

    private fun initView() {
        val binding = mViewBinding ?: return
        val adapter = SearchAIChatAdapter(requireContext(), this, viewLifecycleOwner)
        adapter.setEnterViewListener(this)
        adapter.setActionListener(this)
        mAdapter = adapter
        // Items are stored newest first, so the list is laid out from the bottom.
        binding.lastRoundsRcycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        binding.lastRoundsRcycler.adapter = adapter
        adapter.attachRecyclerView(binding.lastRoundsRcycler)

        with(binding.chatEnterView) {
            setViewModelOwner(this@SearchAIChatFragment)
            setCheckLogin(this@SearchAIChatFragment)
            showInputView(getAutoSendQuestion() != null)
        }
        binding.greetViewTop.initView(null)
        binding.greetView.initView(this, viewLifecycleOwner, null, this, this)

        binding.sideView.init(viewLifecycleOwner, this, this, this)
    }

    private fun initListener() {
        val owner = viewLifecycleOwner
        // Events are taken unsticky, so a new view does not replay the last send, answer or stop.
        mViewModel.sendBtnClickLiveData.observeUnSticky(owner, Observer { data -> data?.let { sendQuestion(it) } })
        mViewModel.sendQuestionLiveData.observeUnSticky(owner, Observer { event -> event?.let { onQuestionSent(it) } })
        mViewModel.aiRetryPrompt.observeUnSticky(owner, Observer { data ->
            // A question's retry button: the input view checks and sends it like typed text.
            data?.let {
                mViewBinding?.chatEnterView?.onSendQuestion(it.questionContent, it.questionFrom, it.aiFunctions, it.delQuestionId)
            }
        })
        mViewModel.aiAnswerDisplayEndLiveData.observeUnSticky(owner, Observer { questionId -> onAnswerDisplayEnd(questionId) })
        mViewModel.stopQuestionLiveData.observeUnSticky(owner, Observer { model -> onAnswerStopped(model) })
        mViewModel.stopProcessLiveData.observeUnSticky(owner, Observer { model -> onAnswerStopped(model) })
        mViewModel.errorEvent.observe(owner, Observer { error -> error?.let { onStreamError(it) } })
        mViewModel.getAIModelListLiveData.observe(owner, Observer { event -> onModelList(event) })
        mViewModel.getAIHistoryQAListLiveData.observeUnSticky(owner, Observer { event -> onHistoryDetail(event) })

        LiveDataBus.get().with("RECEIVE_AI_SEARCH_RESULT_DATA", SearchAIAnswerInfo::class.java)
            .observeUnSticky(owner, Observer { info -> info?.let { onReceiveAnswer(it) } })
        LiveDataBus.get().with("USER_LOGIN_STATUS_UPDATE", UserLoginManager.UpdateType::class.java)
            .observeUnSticky(owner, Observer { type -> onLoginStatusChanged(type) })

        mViewBinding?.drawerLayout?.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                mViewBinding?.chatEnterView?.updateSoftKeyboard(false)
                // Sessions saved since the list was loaded show when the drawer opens.
                mViewBinding?.sideView?.loadData(0)
                mViewBinding?.sideView?.sendExposeLog()
            }
        })
    }

    private fun initData() {
        if (mViewModel.sessionId == null) {
            mViewModel.createSession()
        }
        updateGreetVisibility()
        mViewModel.requestModelList()
        mViewBinding?.sideView?.loadData(0)
        getAutoSendQuestion()?.let { data ->
            mAutoSendPrompt = 0
            sendQuestion(data)
        }
    }

    /**
     * The question MainActivity was opened with (KEY_QUESTION_DATA), when it asks to send it.
     */
    private fun getAutoSendQuestion(): SendQuestionData? {
        if (mAutoSendPrompt != 1) {
            return null
        }
        val data: SendQuestionData? = activity?.intent?.getParcelableExtra(MainActivity.KEY_QUESTION_DATA)
        return if (data != null && StringUtils.isNotBlank(data.questionContent)) data else null
    }

    //region 提问

    /**
     * From the greeting, an answer or a retry: the input view checks the text (empty, too long,
     * no network) and posts it back through sendBtnClickLiveData.
     */
    override fun onSend(questionData: SendQuestionData, questionFrom: Int, questionId: String?) {
        LogUtils.d(TAG, "onSend: questionFrom = $questionFrom, questionId = $questionId")
        if (isAnswering()) {
            ToastUtils.showResToast(context, R.string.question_is_answering)
            return
        }
        mViewBinding?.chatEnterView?.onSendQuestion(questionData.questionContent, questionFrom, questionData.aiFunctions, questionId ?: questionData.delQuestionId)
    }

    private fun isAnswering(): Boolean {
        return mViewModel.isSending || mViewModel.currentChatModel != null
    }

    private fun sendQuestion(data: SendQuestionData) {
        if (StringUtils.isBlank(data.questionContent)) {
            ToastUtils.showResToast(context, R.string.ai_input_empty_toast)
            mViewBinding?.chatEnterView?.updateSendBtnByEnd()
            return
        }
        if (mViewModel.sessionId == null) {
            mViewModel.createSession()
        }
        // A retry replaces the question it was made from.
        if (StringUtils.isNotBlank(data.delQuestionId)) {
            mAdapter?.removeQAByQuestionId2(data.delQuestionId)
        }
        mViewModel.isSending = true
        mViewModel.sendQuestion2(data)
    }

    /**
     * The server's reply to a question: accepted questions go into the list with a processing
     * row under them; anything else ends the sending state.
     */
    private fun onQuestionSent(event: LiveEvent<SearchAIChatModel>) {
        val question = event.data ?: return
        if (question.sessionId != mViewModel.sessionId) {
            return
        }
        if (!event.isRefreshing) {
            LogUtils.e(TAG, "onQuestionSent: failed, questionId = ${question.questionId}, status = ${event.statusCode}")
            if (question.promptData?.isLimitedSession == 1) {
                ToastUtils.showResToast(context, R.string.message_chat_reached_per_day_limit)
            } else {
                ToastUtils.showResToast(context, R.string.ai_network_state_toast)
            }
            endAnswering()
            return
        }
        SearchAiManager.getInstance().putChatModel(question.sessionId, question)
        val processing = SearchAIChatModel(question.sessionId, question.questionId, SearchAIChatProvider.PROCESSING, null, null)
        mAdapter?.insertQuestionItem2(question, processing)
        updateGreetVisibility()
        mViewBinding?.lastRoundsRcycler?.scrollToPosition(0)
        mViewBinding?.chatEnterView?.clearInput()
        mViewBinding?.chatEnterView?.updateSendBtnStop()
        // The stream's own wait for a first answer packet; the count down covers its silence.
        startCountDown(AISearchConstants.firstPacketTimeoutSeconds * 1000L)
    }
    //endregion

    //region 回答

    /**
     * One streamed packet of an answer in this session. The first one replaces the processing
     * row with an answer row; later ones go to that row's holder.
     */
    private fun onReceiveAnswer(info: SearchAIAnswerInfo) {
        val questionId = info.questionId
        if (info.sessionId != mViewModel.sessionId || StringUtils.isBlank(questionId)) {
            return
        }
        val adapter = mAdapter ?: return
        if (info.withdraw == 1) {
            LogUtils.d(TAG, "onReceiveAnswer: withdraw, questionId = $questionId")
            adapter.removeQAByQuestionId2(questionId)
            if (SearchAiManager.getInstance().isCurrentQuestion(questionId)) {
                endAnswering()
            }
            updateGreetVisibility()
            return
        }
        val existing = adapter.getAnswerItemByQuestionId(questionId)
        val answer: SearchAIChatModel
        val isFirstPacket = existing == null || existing.provider != SearchAIChatProvider.ANSWER_WHATEVER
        if (isFirstPacket) {
            // updateCurrentAnswer2 also times the first token (and logs an answer finished at once).
            answer = SearchAIChatModel(info.sessionId, questionId, SearchAIChatProvider.ANSWER_WHATEVER, null, info)
            answer.buildAnswerItemCommonInfo()
            mViewModel.updateCurrentAnswer2(answer)
            adapter.handleAnswerItem(answer, false)
            mViewModel.isSending = false
            mViewBinding?.chatEnterView?.updateSendBtnStop()
        } else {
            answer = existing
            val old = answer.answerData
            answer.answerData = info
            // Streamed text keeps its animation state across packets.
            answer.mergeOldAnswerData(old)
            LiveDataBus.get().with("AI_SEARCH_HANDLE_DATA", SearchAIAnswerInfo::class.java).post(info)
        }
        if (info.isFinish == 1 || info.exception == 1) {
            stopCountDown()
            if (!isFirstPacket) {
                mViewModel.markAnswerLastTime(answer)
            }
        } else {
            // The same gap between packets that the stream allows.
            startCountDown(maxOf(info.interPacketTimeoutMs, AISearchConstants.requestTimeoutMs).toLong())
        }
    }

    /**
     * The answer holder has shown the whole answer of the current question: store it and free
     * the input.
     */
    private fun onAnswerDisplayEnd(questionId: String?) {
        LogUtils.d(TAG, "onAnswerDisplayEnd: $questionId")
        val adapter = mAdapter ?: return
        val question = adapter.findQuestionItem(questionId)
        val answer = adapter.getAnswerItemByQuestionId(questionId)
        if (answer?.answerData?.exception != 1) {
            mViewModel.saveAnswerToDb(question, answer)
        }
        endAnswering()
    }

    private fun onAnswerStopped(model: SearchAIChatModel?) {
        LogUtils.d(TAG, "onAnswerStopped: ${model?.questionId}")
        mAdapter?.removeProcessingItem2()
        endAnswering()
    }

    /**
     * The stream closed early. Once the answer had begun (status 3) the server is asked for the
     * finished answer; before that the question gets a failed answer.
     */
    private fun onStreamError(error: AiEventErrorData) {
        LogUtils.e(TAG, "onStreamError: $error")
        if (error.sessionId != mViewModel.sessionId || !SearchAiManager.getInstance().isCurrentQuestion(error.questionId)) {
            return
        }
        if (error.status == 3 && mViewModel.currentChatModel != null) {
            mViewModel.requestAnswerFinish()
        } else {
            showAnswerFail(error.sessionId, error.questionId)
        }
    }

    private fun showAnswerFail(sessionId: String, questionId: String) {
        stopCountDown()
        mViewModel.stopCurrentAiEventStream()
        val failModel = SearchAIChatModel(sessionId, questionId, SearchAIChatProvider.ANSWER_FAIL, null, null).apply {
            errorAnswerData = SearchAIAnswerFailedInfo().apply {
                errorMsg = getString(R.string.ai_network_state_toast)
                timestamp = System.currentTimeMillis()
            }
        }
        mAdapter?.handleAnswerItem(failModel, false)
        endAnswering()
    }

    /**
     * Back to the idle state: no waiting question, no current answer, the input sends again.
     */
    private fun endAnswering() {
        stopCountDown()
        val manager = SearchAiManager.getInstance()
        manager.curWaitingQuestionId = null
        mViewModel.sessionId?.let { manager.removeChatModel(it) }
        mViewModel.currentChatModel = null
        mViewModel.isSending = false
        mViewBinding?.chatEnterView?.updateSendBtnByEnd()
    }
    //endregion

    //region 倒计时（回答超时）

    private fun startCountDown(delayMs: Long) {
        val handler = mCountDownHandler ?: return
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(CountDownHandler.MESSAGE_COUNT_DOWN_FIRST, delayMs)
    }

    private fun stopCountDown() {
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The stream stayed silent for its timeout. Without any answer the question fails; with one,
     * the server is asked whether the answer has finished, COUNT_DOWN_TIMES more times.
     */
    fun countDownFirstTimer() {
        val waitingQuestionId = SearchAiManager.getInstance().curWaitingQuestionId
        LogUtils.d(TAG, "countDownFirstTimer: waiting = $waitingQuestionId")
        if (!isAdded || waitingQuestionId == null) {
            return
        }
        if (mViewModel.currentChatModel == null) {
            mViewModel.sessionId?.let { showAnswerFail(it, waitingQuestionId) }
            return
        }
        mViewModel.requestAnswerFinish()
        sendCountDownTick(COUNT_DOWN_TIMES)
    }

    /**
     * One more tick without the answer finishing; at 0 the answer is stopped where it is.
     */
    fun countDownIntervalTimer(tick: Int) {
        LogUtils.d(TAG, "countDownIntervalTimer: tick = $tick")
        val waitingQuestionId = SearchAiManager.getInstance().curWaitingQuestionId
        if (!isAdded || waitingQuestionId == null) {
            return
        }
        if (tick > 0) {
            mViewModel.requestAnswerFinish()
            sendCountDownTick(tick - 1)
        } else if (mViewModel.currentChatModel != null) {
            mViewModel.stopWorkProcess2()
        }
    }

    private fun sendCountDownTick(tick: Int) {
        val handler = mCountDownHandler ?: return
        val msg = handler.obtainMessage(CountDownHandler.MESSAGE_COUNT_DOWN_RUN, tick, 0)
        handler.sendMessageDelayed(msg, AISearchConstants.requestTimeoutMs.toLong())
    }
    //endregion

    //region 模型/功能列表、历史会话

    private fun onModelList(event: LiveEvent<SearchAIChatFirstMoModel>?) {
        if (event == null || !event.isRefreshing) {
            return
        }
        mViewBinding?.chatEnterView?.setFunctionData(event.data?.data)
    }

    private fun onHistoryDetail(event: LiveEvent<AISearchHistoryMsgListModel>?) {
        event ?: return
        val result = event.data
        if (!event.isRefreshing) {
            // 410: the session no longer exists on the server.
            if (result?.status == 410) {
                onReset()
            } else {
                ToastUtils.showResToast(context, R.string.ai_network_state_toast)
            }
            return
        }
        val sessionId = mViewModel.sessionId ?: return
        val items = result?.data?.items
        val list = ArrayList<SearchAIChatModel>()
        if (CollectionUtils.isNotEmpty(items)) {
            // Newest first, each answer above its question.
            for (item in items!!.filter { it.sessionId == null || it.sessionId == sessionId }.sortedByDescending { it.timestamp }) {
                val questionId = item.questionId ?: continue
                item.answerModel?.let { answerInfo ->
                    list.add(SearchAIChatModel(sessionId, questionId, SearchAIChatProvider.ANSWER_WHATEVER, null, answerInfo).apply {
                        modelId = item.modelId
                        answerFromHistory = true
                        buildAnswerItemCommonInfo()
                    })
                }
                item.questionModel?.let { promptInfo ->
                    list.add(SearchAIChatModel(sessionId, questionId, SearchAIChatProvider.QUESTION_TEXT, promptInfo, null).apply {
                        modelId = item.modelId
                    })
                }
            }
        }
        mAdapter?.setData(list)
        updateGreetVisibility()
        mViewBinding?.lastRoundsRcycler?.scrollToPosition(0)
    }

    /**
     * The greeting shows only while the session has no question.
     */
    private fun updateGreetVisibility() {
        val hasQuestion = mAdapter?.hasQuestionItem() == true
        mViewBinding?.let {
            it.greetView.visibility = if (hasQuestion) View.GONE else View.VISIBLE
            it.greetViewTop.visibility = if (hasQuestion) View.GONE else View.VISIBLE
        }
    }

    /**
     * Leaves the current session: a running answer goes on in the background.
     */
    private fun leaveCurrentSession() {
        mViewModel.stopWorkProcess2(keepBgContinue = true)
        endAnswering()
        mAdapter?.clearData()
    }
    //endregion

    //region 抽屉回调 StatusCallback / ClickNewSessionListener

    /**
     * The drawer may reset the chat only while no question is on its way or being answered.
     */
    override fun isReady(): Boolean {
        return hasView() && !isAnswering()
    }

    private fun hasView(): Boolean {
        return isAdded && mViewBinding != null
    }

    /**
     * The current session is gone (deleted, or missing from the server list): start a new one.
     */
    override fun onReset() {
        LogUtils.d(TAG, "onReset")
        if (isReady()) {
            startNewSession()
        }
    }

    private fun startNewSession() {
        if (!hasView()) {
            return
        }
        leaveCurrentSession()
        mViewModel.createSession()
        updateGreetVisibility()
        mViewBinding?.greetView?.initView(this, viewLifecycleOwner, null, this, this)
    }

    /**
     * A history session was picked in the drawer.
     */
    override fun onMessage(message: String) {
        LogUtils.d(TAG, "onMessage: switch to session $message")
        mViewBinding?.drawerLayout?.closeDrawer(GravityCompat.START)
        if (!hasView() || message == mViewModel.sessionId) {
            return
        }
        leaveCurrentSession()
        mViewModel.setCurrentSession(message)
        updateGreetVisibility()
        mViewModel.requestHistoryDetail(message, 0L)
    }

    /**
     * The drawer's delete popup holds the drawer open while it shows.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        mViewBinding?.drawerLayout?.setDrawerLockMode(
            if (visible) DrawerLayout.LOCK_MODE_LOCKED_OPEN else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    override fun onNewSessionClick() {
        mViewBinding?.drawerLayout?.closeDrawer(GravityCompat.START)
        // A session without any question is already new.
        if (mAdapter?.hasQuestionItem() == true) {
            startNewSession()
        }
    }
    //endregion

    //region 登录

    /**
     * Sending needs a signed-in user only while the AI search login switch is on. A blocked
     * action opens the login page and is sent after login.
     */
    override fun checkLogin(needLogin: Boolean, from: LoginActivity.LoginFrom, source: Int, data: Any?): Boolean {
        if (!needLogin || SohuUserManager.getInstance().isLogin || !LocalSwitchVariable.isIsAISearchForceNeedLogin()) {
            return true
        }
        mPendingLoginData = data
        IntentTools.startLoginActivity(context, LoginParams(LoginStyle.STYLE_FULL, from))
        return false
    }

    private fun onLoginStatusChanged(type: UserLoginManager.UpdateType?) {
        val binding = mViewBinding ?: return
        if (type == UserLoginManager.UpdateType.LOGIN_TYPE) {
            binding.chatEnterView.loginSuccess()
            binding.sideView.login()
            val pending = mPendingLoginData
            mPendingLoginData = null
            when (pending) {
                is SendQuestionData -> onSend(pending, pending.questionFrom, pending.delQuestionId)
                // A guide question, sent as the greeting sends it.
                is String -> onSend(SendQuestionData().apply { questionContent = pending }, 4, null)
            }
        } else if (type == UserLoginManager.UpdateType.LOGOUT_TYPE) {
            mPendingLoginData = null
            binding.sideView.logOut()
            startNewSession()
        }
    }
    //endregion

    /**
     * Closes the drawer when it is open.
     */
    fun onBackPressed() {
        if (isDrawerShow) {
            mViewBinding?.drawerLayout?.closeDrawer(GravityCompat.START)
        }
    }

    override fun onDestroyView() {
        stopCountDown()
        mViewBinding?.lastRoundsRcycler?.adapter = null
        mAdapter = null
        mViewBinding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownHandler?.removeCallbacksAndMessages(null)
        mCountDownHandler = null
        SearchAiManager.getInstance().destroyManager()
    }

    companion object {
        private const val TAG = "SearchAIChatFragment"

        // 包间超时后再询问服务端的次数
        private const val COUNT_DOWN_TIMES = 3
    }
}
