/*
 * Implements the chat input bar: an edit field, a send button that switches among send, stop and
 * loading looks, a progress indicator and a function-button list, all taken from one view binding.
 * Text edits flow through a watcher that caps the length and restyles the button. A send starts
 * from the button, the keyboard's done action or a caller, passes empty, length and network
 * checks, and is then handed to the shared view model as a LiveData value. The send-button state
 * field decides what a tap does, and the view model's currentChatModel and isSending flags keep
 * the button from being restyled while an answer is running. Callers must supply a view model
 * owner and call showInputView before input works, because the view starts hidden and its
 * listeners are attached there.
 */
package com.sohu.ai.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.sohu.ai.R
import com.sohu.ai.databinding.ViewSearchAiChatEnterBinding
import com.sohu.ai.models.SearchAIChatFirstMoModel
import com.sohu.ai.models.SendQuestionData
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.emotion.util.EmotionViewUtil
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.login.LoginActivity
import com.sohu.ai.ui.login.check.LoginChecker
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel
import kotlin.math.max
import kotlin.math.min

/**
 * AI聊天输入框等区域
 */
class SearchAIChatEnterView : LinearLayout, View.OnClickListener {

    companion object {
        private const val TAG = "SearchAIChatEnterView_lzy"
        /**
         * Cap in characters. It is enforced while typing, where the watcher trims inserted
         * overflow, and again before any send.
         */
        private const val MAX_INPUT_LIMIT = 5000  //输入限制
        /**
         * onClick branches only on the stop and loading values; every other status sends.
         */
        private const val SEND_BUTTON_STATUS_SEND = 101        // 发送按钮状态-发送
        private const val SEND_BUTTON_STATUS_STOP = 102        // 发送按钮状态-停止
        private const val SEND_BUTTON_STATUS_LOADING = 103        // 发送按钮状态-正在加载中不可点击
        private const val SEND_BUTTON_STATUS_ADD_ATTACHMENT = 104        // 发送按钮状态-添加附件/上传文件
    }
    //<editor-fold desc="自变量" defaultstate="collapsed">
    private val mViewBinding: ViewSearchAiChatEnterBinding
    /**
     * Optional gate consulted before a button send. When it is null, the send goes ahead without a
     * login check. It is cleared on detach.
     */
    private var mICheckLogin: LoginChecker? = null
    /**
     * Stays null until setViewModelOwner receives an owner. Every send, stop and style check
     * reaches it through safe calls, so sends made before then post nothing.
     */
    private var mViewModel: SearchAIChatViewModel? = null
    private var vmOwner: ViewModelStoreOwner? = null
    /**
     * 记录界面上的 Sen 添加附件 Stop按钮状态,切换时需要修改按钮图片属性
     */
    private var mSendButtonStatus = SEND_BUTTON_STATUS_SEND
    private val mHandler = Handler(Looper.getMainLooper())
    private var modelData: List<SearchAIChatFirstMoModel.AIPromptOptionData>? = null
    //</editor-fold n>

    private var changedStart = 0
    private var changedCount = 0

    private val mTextWatcher: TextWatcher = object : TextWatcher {

        override fun afterTextChanged(editor: Editable?) {
            var text = editor?.toString() ?: ""
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "afterTextChanged: 修改后的字符串--->$text")
            }
            // Runs on every change, so the button becomes clickable as soon as the field holds
            // non-blank text and reverts when the field is emptied.
            updateSendBtnStyle()
            //超出输入上限部分自动剔除
            val textLength = text.length
            // Trims only when the latest edit inserted text. It keeps the start of the inserted
            // span and drops its tail. With 4990 chars and 20 pasted at index 100, the length is
            // 5010, endIndex is 120 and startIndex is 110, so chars 110 to 119 are removed and
            // 5000 remain.
            if (textLength > MAX_INPUT_LIMIT && changedCount > 0) {
                //---外部添加的文字, 剔除添加文字的前面超出MAX_INPUT_LIMIT的部分
                //计算
                var endIndex = min(changedStart + changedCount, textLength)
                var startIndex = max(endIndex - (textLength - MAX_INPUT_LIMIT), 0)
                LogUtils.d(TAG, "beginIndex=$startIndex, endIndex=$endIndex")
                val text1 = text.substring(0, startIndex)
                val text2 = text.substring(startIndex, endIndex)
                val text3 = text.substring(endIndex, textLength)
                if (LogUtils.isDebug()) {
                    LogUtils.d(TAG, "text1--->$text1")
                    LogUtils.e(TAG, "text2--->$text2")
                    LogUtils.d(TAG, "text3--->$text3")
                }
                // Drops text2, the excess. Writing the result back with setText fires this watcher
                // again with the shorter text, and the cursor moves to the end.
                text = text1 + text3
                LogUtils.d(TAG, "afterTextChanged, final text--->$text")
                ToastUtils.showResToast(SohuApplication.getInstance4().applicationContext, R.string.ai_input_limit_toast)
                val ai_searchEditTxt = mViewBinding.editText
                with(ai_searchEditTxt) {
                    setText(text)
                    setSelection(text.length)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "beforeTextChanged: 修改前的字符串--->$s")
            }
        }

        override fun onTextChanged(editor: CharSequence?, start: Int, before: Int, count: Int) {
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "onTextChanged: 当前修改后的字符串--->$editor")
                LogUtils.d(TAG, "start[有变动的字符串的下标值]=$start, count[添加的字符串长度]=$count")
            }
            changedStart = start
            changedCount = count
            //输入最大字数
            if ((editor?.length ?: 0) >= MAX_INPUT_LIMIT) {
                // Flags the field at exactly MAX_INPUT_LIMIT chars or more, whereas trimming in
                // afterTextChanged only starts above the limit.
                mViewBinding.editText.setInputOverLimit(true)
            } else {
                mViewBinding.editText.setInputOverLimit(false)
            }
        }

    }
    /**
     * The keyboard's done key sends the trimmed text with questionFrom 0, skipping the login check
     * and the function ids used by the button path. Returning false leaves the action unconsumed,
     * so default IME handling still runs.
     */
    private val onEditorActionListener: TextView.OnEditorActionListener = TextView.OnEditorActionListener { v, actionId, _ ->
        //4-2. 发送输入内容
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            val editorContent = getEditTextContent() //处理前后空格和回车
            onSendQuestion(editorContent, 0)
        }
        false
    }

    //清除root容器的背景色
    private val clearBackgroundRunnable = Runnable {
        LogUtils.d(TAG, "clearBackgroundRunnable: 清除root容器的背景色")
        mViewBinding.root.background = null
    }

    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs) {
        // Inflated into this layout and hidden until showInputView. The progress colours are set
        // once here.
        mViewBinding = ViewSearchAiChatEnterBinding.inflate(LayoutInflater.from(context), this, true)
        with(mViewBinding) {
            root.visibility = View.GONE
            progress.setProgressColor(
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#F3F3FE"),
                Color.parseColor("#F3F3FE")
            )
        }
    }
    //处理输入的文字去空格和回车
    private fun getEditTextContent(): String? {
        // Returns null for missing or blank text. Otherwise it strips leading and trailing chars
        // whose code is at most that of a space, which covers spaces, tabs, newlines and other
        // control chars.
        val content = mViewBinding.editText.text ?: return null
        val resultStr = content.toString()
        if (resultStr.isBlank()) { //一般blank包含空格/Tab/回车,所以试用blank判断最合理
            return null
        }
        val right = resultStr.length - 1
        var start = 0
        var end = right
        var leftDirection = true
        // Scans forward past blanks, then switches direction and scans backward. Because the text
        // is known to be non-blank, the forward scan stops on a real char. For example, "  hi \n"
        // ends with start 2 and end 3, which gives "hi".
        while (start <= end) {
            val c = resultStr[if (leftDirection) start else end]
            val isBlank = c.code <= ' '.code
            if (leftDirection) {
                if (!isBlank) {
                    leftDirection = false
                } else {
                    start++
                }
            } else {
                if (!isBlank) {
                    break
                } else {
                    end--
                }
            }
        }
        return resultStr.subSequence(start, end + 1).toString()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Both taps are routed through ClickProxy into onClick. The watcher and editor listener
        // added here are removed again in onDetachedFromWindow.
        mViewBinding.imageView.setOnClickListener(ClickProxy(this))
        mViewBinding.editText.setOnClickListener(ClickProxy(this))
        mViewBinding.editText.addTextChangedListener(mTextWatcher)
        mViewBinding.editText.setOnEditorActionListener(onEditorActionListener)
    }

    //region 用户事件
    //用户点击停止按钮
    private fun onClickStopQuestion() {
        LogUtils.d(TAG, "onStopQuestion:")
        // Logs the stop, then asks the view model to end the current answer with isTemporary =
        // false.
        mViewModel?.sendAiUnSatisfiedLog("2")
        mViewModel?.stopAnswer2(isTemporary = false)
    }
    /**
     * Sets the loading look: it shows the progress ring and sets the state that makes a further
     * tap show a toast instead of sending. The button stays clickable so that toast can appear.
     */
    private fun updateSendBtnLoading() {
        LogUtils.d(TAG, "fyf--------updateSendBtnLoading(): ")
        with(mViewBinding.imageView) {
            setImageResource(R.drawable.ai_send_ing_btn_bg)
            setClickable(true)
        }
        mViewBinding.progress.show()
        mSendButtonStatus = SEND_BUTTON_STATUS_LOADING
    }

    fun clearInput() {
        mViewBinding.editText.setText("")
    }

    fun clearInputFocus() {
        mViewBinding.editText.clearFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return super.dispatchKeyEvent(event)
    }

    fun initAllFunctionButtons() {
        mViewBinding.functionListView.initAllFunctionButtons()
    }

    /**
     * Disabled by onSendQuestion and onSendLocalFakeQuestion, and re-enabled by updateSendBtnByEnd
     * or updateSendBtnStop.
     */
    fun inputViewEnabled(enabled: Boolean) {
        with(mViewBinding.editText) {
            setFocusableInTouchMode(enabled)
            setFocusable(enabled)
            setClickable(enabled)
            setEnabled(enabled)
        }
    }

    /**
     * Restores the focusability that showInputView removed, then opens the keyboard after a 500 ms
     * delay posted on this view.
     */
    fun loginSuccess() {
        with(mViewBinding.editText) {
            setFocusableInTouchMode(true)
            setFocusable(true)
        }
        postDelayed({ updateSoftKeyboard(true) }, 500)
    }

    override fun onClick(v: View?) {
        if (v == mViewBinding.imageView) {
            //点击发送
            if (mSendButtonStatus == SEND_BUTTON_STATUS_STOP) { //点击"停止"按钮
                onClickStopQuestion()
            } else if (mSendButtonStatus == SEND_BUTTON_STATUS_LOADING) {
                // In the loading state a tap only shows a toast; no request is made.
                ToastUtils.showResToast(SohuApplication.getInstance4().applicationContext, R.string.message_chat_reached_per_day_limit)
            } else {
                // In the send state, the trimmed text is packed with the view model's function
                // ids, so the login checker receives the pending question. A false result stops
                // here, and a null checker skips the check.
                val editorContent = getEditTextContent() //处理前后空格和回车
                val data = SendQuestionData().apply {
                    questionContent = editorContent
                    aiFunctions = mViewModel?.aiFunctionIds
                }
                //点击发送,登录检查
                val checkLogin = mICheckLogin;
                if (checkLogin != null) {
                    //未登录，不发送
                    val loginSuccess = checkLogin.checkLogin(true, LoginActivity.LoginFrom.AI_SEARCH, 1, data)
                    if (!loginSuccess) {
                        LogUtils.e(TAG, "showInputView(): 未登录，不能发送")
                        return
                    }
                }
                //点击发送-->正常不带反馈
                onSendQuestion(editorContent, aiFunctions = mViewModel?.aiFunctionIds)
            }
        } else if (v == mViewBinding.editText) {
            //开启键盘
            updateSoftKeyboard(true)
        } else {
            LogUtils.e(TAG, "onClick(): 未实现点击 ${v?.id}")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(TAG, "onDetachedFromWindow")
        // Detaches the listeners installed by initListener and drops the login checker reference.
        mViewBinding?.run {
            editText.removeTextChangedListener(mTextWatcher)
            editText.setOnEditorActionListener(null)
        }
        mICheckLogin = null
    }

    fun onScreenChange() {
        LogUtils.d(TAG, "fyf--------onScreenChange(): ")
    }

    /**
     * 发送本地构造的问题数据
     */
    fun onSendLocalFakeQuestion(inputContent: String?, questionData: SendQuestionData?){
        // Runs the same three checks as onSendQuestion, but leaves the button style alone and
        // posts the caller's questionData as given. inputContent is only validated and is not put
        // into that data.
        LogUtils.d(TAG, "onSendLocalQuestion: pInputContent: $inputContent")
        //1. 内容为空
        if (inputContent.isNullOrBlank()) {
            ToastUtils.showResToast(SohuApplication.getInstance4().applicationContext, R.string.ai_input_empty_toast)
            return
        }
        //2. 超出输入上限
        if (inputContent.length > MAX_INPUT_LIMIT) {
            ToastUtils.showResToast(SohuApplication.getInstance4().applicationContext, R.string.ai_input_limit_toast)
            return
        }
        //3. 网络
        if (!NetworkUtils.isActiveNetworkConnected(context)) {
            ToastUtils.showResToast(context, R.string.ai_network_state_toast)
            return
        }
        inputViewEnabled(false)
        //5. 触发聊天
        mViewModel?.sendLocalFakeLiveData?.value = questionData
    }

    //发送问题
    fun onSendQuestion(inputContent: String?, questionFrom: Int = 0, aiFunctions: List<Int>? = null, deleteQuestionId: String? = null) {
        // The checks run in order. Each failure shows a toast and returns with the UI untouched.
        // Only after all of them pass does the button switch to loading and the field become
        // disabled.
        LogUtils.d(TAG, "onSendQuestion: pInputContent: $inputContent")
        //1. 内容为空
        if (inputContent.isNullOrBlank()) {
            ToastUtils.showResToast(SohuApplication.getInstance4().applicationContext, R.string.ai_input_empty_toast)
            return
        }
        //2. 超出输入上限
        if (inputContent.length > MAX_INPUT_LIMIT) {
            ToastUtils.showResToast(SohuApplication.getInstance4().applicationContext, R.string.ai_input_limit_toast)
            return
        }
        //3. 网络
        if (!NetworkUtils.isActiveNetworkConnected(context)) {
            ToastUtils.showResToast(context, R.string.ai_network_state_toast)
            return
        }
        //4. UI更新
        updateSendBtnLoading()
        inputViewEnabled(false)
        //5. 触发聊天
        val sendQuestionData = SendQuestionData(mViewModel?.pageIndex ?: 0, inputContent, aiFunctions, false).apply {
            this.questionFrom = questionFrom
            delQuestionId = deleteQuestionId
        }
        mViewModel?.sendBtnClickLiveData?.value = sendQuestionData
    }
    //endregion

    /**
     * 预输入问题
     */
    fun presetInput(text: String) {
        LogUtils.d(TAG, "fyf--------presetInput(): text=$text")
        // Replacing the text runs the watcher exactly as typing does, including the restyle and
        // the cap. The cursor is then placed at the end.
        with(mViewBinding.editText) {
            setText(text)
            setSelection(text.length)
        }
    }

    fun setCheckLogin(mICheckLogin: LoginChecker?) {
        this.mICheckLogin = mICheckLogin
    }

    fun setFunctionData(functionDataList: List<SearchAIChatFirstMoModel.AIPromptOptionData>?) {
        mViewBinding.functionListView.setAIFunctionData(functionDataList)
    }

    fun setViewModelOwner(viewModelStoreOwner: ViewModelStoreOwner?) {
        vmOwner = viewModelStoreOwner
        viewModelStoreOwner?.let {
            // Scoped to the given owner, so this view shares the SearchAIChatViewModel instance
            // that other users of the same owner get. A null owner leaves any earlier view model
            // in place.
            mViewModel = ViewModelProvider(viewModelStoreOwner).get(SearchAIChatViewModel::class.java)
            LogUtils.d(TAG, "fyf--------setViewModelOwner(): mViewModel@${mViewModel?.hashCode() ?: 0}")
            mViewBinding.functionListView.setViewModelOwner(viewModelStoreOwner)
        }
    }

    fun showInputView(hasInitQuestion: Boolean) {
        LogUtils.d(TAG, "showInputView: hasInitQuestionData = $hasInitQuestion")
        with(mViewBinding) {
            root.visibility = View.VISIBLE
            // Closes the keyboard and clears focus before focusability is locked below.
            updateSoftKeyboard(false)
            // The input stays unfocusable until a tap on it (updateSoftKeyboard) or loginSuccess restores focusability.
            editText.setFocusableInTouchMode(false)
            editText.setFocusable(false)
            initListener()
            // Passing true skips restyling, so the button keeps its current look while an initial
            // question is pending.
            updateSendBtnStyle(hasInitQuestion)
        }
    }

    fun updateDisplayPannelOptions() {
        mViewBinding.functionListView.updateDisplayPannelOptions()
    }

    /**
     * Called at the end of an answer. It restyles the button from the current text and re-enables
     * the field.
     */
    fun updateSendBtnByEnd() {
        LogUtils.d(TAG, "fyf--------updateSendBtnByEnd(): ")
        updateSendBtnStyle()
        inputViewEnabled(true)
    }

    /**
     * Used while an answer runs: a tap then stops it through onClickStopQuestion, the progress
     * ring is hidden and the field is re-enabled.
     */
    fun updateSendBtnStop() {
        LogUtils.d(TAG, "fyf--------updateSendBtnStop(): ")
        with(mViewBinding.imageView) {
            setImageResource(R.drawable.ai_stop_btn_bg)
            setClickable(true)
        }
        mViewBinding.progress.hide()
        mSendButtonStatus = SEND_BUTTON_STATUS_STOP
        inputViewEnabled(true)
    }

    fun updateSendBtnStyle(hasInitQuestion: Boolean = false) {
        LogUtils.d(TAG, "fyf--------updateSendBtnStyle():  hasInitQuestionData = $hasInitQuestion currentAnswer = ${mViewModel?.currentChatModel}")
        if (LogUtils.isDebug()) {
            LogUtils.logStackTrace("--updateSendBtnStyle--")
        }
        // Each guard returns before touching the button. While an answer is current or a send is
        // in flight, the stop or loading look set elsewhere therefore stays.
        if (hasInitQuestion) {
            LogUtils.d(TAG, "fyf--------updateSendBtnStyle():  hasInitQuestion return")
            return
        }
        val hasAnswerProcessing = mViewModel?.currentChatModel != null
        if (hasAnswerProcessing) {
            LogUtils.d(TAG, "fyf--------updateSendBtnStyle():  hasAnswerProcessing  return")
            return
        }
        val sendQuestionIng = mViewModel?.isSending ?: false
        if (sendQuestionIng) {
            LogUtils.d(TAG, "fyf--------updateSendBtnStyle():  sendQuestionIng  return")
            return
        }
        val inputContent = mViewBinding.editText.text?.toString()
        // Both branches reset the state to send. Only the image and clickability differ, so blank
        // text produces a non-clickable default button.
        if (StringUtils.isNotBlank(inputContent)) {
            with(mViewBinding.imageView) {
                setImageResource(R.drawable.ai_send_click_btn_bg)
                setClickable(true)
            }
            mSendButtonStatus = SEND_BUTTON_STATUS_SEND
        } else {
            with(mViewBinding.imageView) {
                setImageResource(R.drawable.ai_send_default_btn_bg)
                setClickable(false)
            }
            mViewBinding.progress.hide()
            mSendButtonStatus = SEND_BUTTON_STATUS_SEND
        }
        mViewBinding.progress.hide()
        LogUtils.d(TAG, "fyf--------updateSendBtnStyle(): 执行结束 isClickable=${mViewBinding.imageView.isClickable}, mSendButtonStatus = $mSendButtonStatus")
    }
    fun updateSoftKeyboard(needOpen: Boolean) {
        if (needOpen) {
            //开启键盘
            EmotionViewUtil.showKeyboard(mViewBinding.editText)
        } else {
            //关闭键盘
            EmotionViewUtil.hideKeyboard(context)
            clearInputFocus()
        }
    }
    /**
     * Callback contract for delivering a question together with its source and an optional
     * question id.
     */
    interface SendQuestionListener {
        fun onSend(questionData: SendQuestionData, questionFrom: Int, questionId: String? = null)
    }
}
