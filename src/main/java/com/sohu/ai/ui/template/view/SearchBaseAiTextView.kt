/*
 * Renders a streamed AI answer as Markdown in a FrameLayout, typing it out a few segments at a
 * time and showing a delayed waiting indicator while more text is expected. setAIChatModel binds
 * the view to a question id and parses the item's content into a SearchAIAnswerText. onReceiveInfo
 * stores later packets for that question, and startAnimationOnReceiveInfo passes them to
 * startAnimation. startAnimation compares the preprocessed answer with lastTextPreprocessed, and a
 * Default-dispatcher coroutine appends the new segments, pushing each frame to the TextView on the
 * main thread. Every status change goes through setAnimationStatus, which also toggles the waiting
 * indicator; mStop and the subclass completion flag decide whether later packets animate at all.
 */
package com.sohu.ai.ui.template.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.control.util.AISearchUtils
import com.sohu.ai.control.util.SearchAiManager
import com.sohu.ai.databinding.LayoutSearchAiTextBinding
import com.sohu.ai.models.SearchAIAnswerItem
import com.sohu.ai.models.SearchAIAnswerItemCommonInfo
import com.sohu.ai.models.SearchAIAnswerText
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.markwon.DrawableSpanRenderer
import com.sohu.ai.ui.markwon.MarkdownPreprocessor
import com.sohu.ai.ui.markwon.MarkwonProvider
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel
import com.sohu.ai.ui.util.SearchAiTextUtil
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus
import com.sohu.sohuvideo.system.liveeventbus.thread.LiveEventBusHelper
import io.noties.markwon.Markwon
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the text styling, the completion flag and the storage for
 * lastTextPreprocessed; everything else about animation and waiting state lives here.
 */
abstract class SearchBaseAiTextView : FrameLayout {

    /**
     * The step and speed are mutable and shared by every instance, and the job reads the step on
     * each frame, so changing them affects animations already running.
     */
    companion object {
        /**
         * text animation 开始追加时的step
         */
        var ANIMATION_APPEND_STEP = 3

        /**
         * 动画速率
         */
        var ANIMATION_SPEED = 60L

        /** 动画初始明文本的状态  */
        private const val ANIMATION_INIT = -1

        /** 动画开始(正在进行中)  */
        private const val ANIMATION_STARTED = 0

        /** 动画结束  */
        const val ANIMATION_END = 1

        /**
         * The waiting indicator appears only if the view stays ended but unfinished for this long,
         * so short gaps between packets show nothing.
         */
        private const val SHOW_WAIT_ANIM_DELAY = 1000L
    }

    /**
     * Every constructor calls initView, which calls the abstract initTextView while the superclass
     * is still being built, so subclass overrides run before the subclass's own property
     * initializers.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Assigned in initView from every constructor, so it is set before any other member can use
     * it.
     */
    protected lateinit var viewBinding: LayoutSearchAiTextBinding

    /** 动画状态  */
    private var animationStatus = ANIMATION_INIT

    /**
     * 判断当前view是否处于动画状态
     */
    private fun isAnimating(): Boolean {
        // True only between setAnimationStatus(ANIMATION_STARTED) and the next status change;
        // startAnimationOnReceiveInfo uses it to skip packets while the job is typing.
        return animationStatus == ANIMATION_STARTED
    }

    /**
     * Only used as the log tag; subclasses override it to label their own output.
     */
    protected open var TAG = "SearchBaseAiTextView"

    /**
     * 设置动画状态
     *
     * @param animationStatus
     * 动画状态值
     */
    protected fun setAnimationStatus(animationStatus: Int) {
        // The status is stored at once on the calling thread, but the indicator touches views, so
        // from the animation coroutine the switch is posted; the posted call reads whatever status
        // is current when it runs.
        this.animationStatus = animationStatus
        if (LiveEventBusHelper.isMainThread()) {
            switchWaitAnimation()
        } else {
            post { switchWaitAnimation() }
        }
    }

    /**
     * Holds the item currently bound; its textInfo is replaced by every accepted packet and is
     * what the job rereads when a non-final run ends.
     */
    protected var searchAIAnswerItem: SearchAIAnswerItem? = null

    /**
     * Empty means unbound; packets whose questionId differs are dropped by onReceiveInfo and
     * startAnimationOnReceiveInfo.
     */
    protected var mQuestionId = ""

    /**
     * Read by both the main thread and the animation coroutine. stopAnimation sets it; resetView
     * and resetAnimState clear it, and until then startAnimation never animates again.
     */
    internal var mStop: AtomicBoolean = AtomicBoolean(false)

    /**
     * 获取上一次预处理后的文本
     */
    abstract var lastTextPreprocessed: String

    /**
     * Source of isStaticReplaceAll and the fallback finish flag used by isFinish.
     */
    protected var searchAIChatModel: SearchAIChatModel? = null

    /**
     * Set by searchAIViewModel; supplies the close-selection signal and receives the exception
     * question.
     */
    protected var viewModel: SearchAIChatViewModel? = null

    /**
     * 打字动画的协程任务
     */
    private var animationJob: Job? = null

    /**
     * 动画所用的协程作用域
     */
    private val lifecycleScope = CoroutineScope(Dispatchers.Default)

    /** 新消息Session ID */
    private var newestExtendMsgSessionId: String? = null

    /**
     * 文本内容
     */
    internal val mStringBuilder = SpannableStringBuilder()

    /**
     * 目标 RecyclerView
     */
    private var targetRecyclerView: RecyclerView? = null

    /**
     * 目标 RecyclerView的最外层的ViewHolder
     */
    private var targetHolder: RecyclerView.ViewHolder? = null

    /**
     * Markwon实例
     */
    protected val markwon: Markwon by lazy { MarkwonProvider.getMarkwon(context) }

    /**
     * 是否使用 Waiting Loading在初始化时
     */
    private var mEnableWaitingAnim: Boolean = true

    /**
     * 滚动到底部的消息观察者
     */
    private val scrollToBottomObserver = Observer<Boolean> {
        // The Boolean payload is ignored: any manual scroll-to-bottom marks this view's own
        // question as the newest, which lets scrollToPosition act.
        newestExtendMsgSessionId = mQuestionId
        LogUtils.d(TAG, "scrollToBottomObserver newestExtendMsgSessionId = $newestExtendMsgSessionId, $this")
    }

    /**
     * 新消息Session ID 的消息观察者
     */
    private val newestExtendMsgObserver = Observer<String> { s ->
        newestExtendMsgSessionId = s
        // scrollToPosition scrolls only when this id equals mQuestionId;
        // startAnimationOnReceiveInfo posts its own id on this channel.
        LogUtils.d(TAG, "newestExtendMsgObserver $newestExtendMsgSessionId, $this")
    }

    /**
     * 是否在长按选择模式
     */
    private var isInSelectionMode: Boolean = false

    /**
     * 关闭长按选择的事件
     */
    private val closeTextSelectionObserver = Observer<Void?> { _ ->
        val textView = viewBinding.tvText
        // Only acts while the action-mode callback reports a live selection; selection is turned
        // off, then back on after 500 ms so later long presses can still select.
        LogUtils.d(TAG, "closeTextSelectionObserver: isInSelectionMode $isInSelectionMode")
        if (isInSelectionMode) {
            LogUtils.d(TAG, "closeTextSelectionObserver: closeTextSelection")
            textView.setTextIsSelectable(false)
            textView.postDelayed({
                textView.setTextIsSelectable(true)
            }, 500)
        }
    }

    abstract fun onAnswerException()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The context is cast to LifecycleOwner, so this view must be hosted by one. The
        // close-selection observer is removed before it is added, so attaching after
        // searchAIViewModel leaves a single registration.
        LiveDataBus.get()
            .with("AI_SEARCH_MANUAL_SCROLL_TO_BOTTOM", Boolean::class.java)
            .observe((context as LifecycleOwner), scrollToBottomObserver)
        viewModel?.aiCloseTextSelection?.removeObserver(closeTextSelectionObserver)
        context?.let {
            viewModel?.aiCloseTextSelection?.observe(it as LifecycleOwner, closeTextSelectionObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both bus observers are removed here, and the pending waiting callback is dropped so the
        // indicator cannot appear on a detached view.
        LiveDataBus.get()
            .with("AI_SEARCH_MANUAL_SCROLL_TO_BOTTOM", Boolean::class.java)
            .removeObserver(scrollToBottomObserver)
        LiveDataBus.get()
            .with("AI_SEARCH_NEWEST_EXTEND_MSG", String::class.java)
            .removeObserver(newestExtendMsgObserver)
        viewModel?.aiCloseTextSelection?.removeObserver(closeTextSelectionObserver)
        handler?.removeCallbacks(waitAnimCallback)
    }

    open fun onReceiveInfo(answerItem: SearchAIAnswerItem?) {
        // Only stores the packet; nothing is rendered until startAnimation runs.
        if (answerItem == null || mQuestionId != answerItem.commonInfo.questionId) {
            LogUtils.d(TAG, "onReceiveInfo: not match questionId, mQuestionId = $mQuestionId")
            return
        }
        try {
            // Local state comes from the incoming item's textInfo first, otherwise from the one
            // already stored.
            val lastTextInfo = answerItem.textInfo ?: this.searchAIAnswerItem?.textInfo
            // An already-parsed realContentReadOnly is used as is; otherwise the raw JSON content
            // is parsed.
            val textInfo = if (answerItem.realContentReadOnly is SearchAIAnswerText) {
                LogUtils.d(TAG, "jdoe--------onReceiveInfo(): use realContentReadOnly")
                answerItem.realContentReadOnly as SearchAIAnswerText
            } else {
                LogUtils.d(TAG, "jdoe--------onReceiveInfo(): use parseObject")
                JSON.parseObject(answerItem.content, SearchAIAnswerText::class.java)
            }
            // If parsing throws, neither the item nor its textInfo is replaced, so the previous
            // packet stays bound.
            textInfo.toggleLocalParams(lastTextInfo)
            this.searchAIAnswerItem = answerItem
            this.searchAIAnswerItem?.textInfo = textInfo
        } catch (e: Exception) {
            LogUtils.e(TAG, "---onReceiveInfo parseObject error---", e)
        }
        LogUtils.d(TAG, "onReceiveInfo === mQuestionId $mQuestionId, ${answerItem.textInfo?.isFinish}")
        LogUtils.d(TAG, "onReceiveInfo === textInfo ${getInfoContent(this.searchAIAnswerItem?.textInfo)}")
        LogUtils.d(TAG, "onReceiveInfo === lastAnswerPreprocessed ${this.searchAIAnswerItem?.textInfo?.lastAnswerPreprocessed}")
    }

    /**
     * 当转场结束时，调用此方法
     */
    open fun onTransferEnd(isFinish: Boolean, info: SearchAIAnswerText?) {
        // Ends the status and sets the completion flag, so later startAnimation calls only react
        // to final packets; the full text is drawn only when finished and not stopped, without
        // scrolling.
        LogUtils.d(TAG, "onTransferEnd() $mQuestionId")
        setAnimationStatus(ANIMATION_END)
        setAnimationCompleted(true)
        if (isFinish && !mStop.get()) {
            LogUtils.d(TAG, "updateTextViewContent() ${getInfoContent(info)}")
            updateTextViewContent(getInfoContent(info), scrollToPosition = false)
        }
    }

    /**
     * Lets the next startAnimation type again; unlike resetView it keeps the bound question, the
     * text and any running job.
     */
    fun resetAnimState() {
        mStop.set(false)
        setAnimationCompleted(false)
    }

    open fun resetView() {
        // Unbinds the view: clears the text, question id and item, and cancels the job. INIT hides
        // the waiting indicator because only END can show it, and the indicator is re-enabled for
        // the next question.
        LogUtils.d(TAG, "resetView()  ====== mQuestionId:$mQuestionId")
        viewBinding.tvText.text = ""
        mQuestionId = ""
        searchAIAnswerItem = null
        setAnimationStatus(ANIMATION_INIT)
        mStop.set(false)
        animationJob?.cancel()
        animationJob = null
        newestExtendMsgSessionId = ""
        mEnableWaitingAnim = true
    }

    /**
     * Same remove-then-observe order as in onAttachedToWindow, so calling this again does not
     * double the observer.
     */
    fun searchAIViewModel(viewModel: SearchAIChatViewModel?) {
        this.viewModel = viewModel
        viewModel?.aiCloseTextSelection?.removeObserver(closeTextSelectionObserver)
        context?.let {
            viewModel?.aiCloseTextSelection?.observe(it as LifecycleOwner, closeTextSelectionObserver)
        }
    }

    /**
     * Rebinding the same question skips resetView, so a running animation and its rendered text
     * survive a rebind.
     */
    open fun setAIChatModel(chatModel: SearchAIChatModel, answerItem: SearchAIAnswerItem) {
        val questionId = answerItem.commonInfo.questionId
        LogUtils.d(TAG, "===== setQuestionId ==== $questionId, mQuestionId=$mQuestionId")
        if (questionId != mQuestionId) {
            resetView()
        }
        // Removed before re-adding, because every bind registers the newest-message observer.
        LiveDataBus.get().with("AI_SEARCH_NEWEST_EXTEND_MSG", String::class.java).removeObserver(newestExtendMsgObserver)
        LiveDataBus.get().with("AI_SEARCH_NEWEST_EXTEND_MSG", String::class.java).observe((context as LifecycleOwner), newestExtendMsgObserver)
        searchAIChatModel = chatModel
        // Captured after resetView, so a new question never inherits the old textInfo; only a
        // rebind of the same question carries it over.
        val previousTextInfo = this.searchAIAnswerItem?.textInfo
        this.searchAIAnswerItem = answerItem
        mQuestionId = questionId
        try {
            val lastTextInfo = answerItem.textInfo ?: previousTextInfo
            // Unlike onReceiveInfo, this always parses the JSON content; on failure the item stays
            // bound with whatever textInfo it came with.
            this.searchAIAnswerItem?.textInfo = JSON.parseObject(answerItem.content, SearchAIAnswerText::class.java)
            this.searchAIAnswerItem?.textInfo?.toggleLocalParams(lastTextInfo)
        } catch (e: Exception) {
            LogUtils.e(TAG, "---onReceiveInfo parseObject error---", e)
        }
    }

    /**
     * Copies only answer, so the animation works on its own object and preprocessing written into
     * it never reaches the stored item.
     */
    private fun copyAiChatInfo(textInfo: SearchAIAnswerText): SearchAIAnswerText {
        return SearchAIAnswerText().apply {
            answer = textInfo.answer
        }
    }

    /**
     * Chooses, in order: static replace, stopped, already completed, empty, shorter than shown,
     * same segment count, otherwise animate. Example: with 4 segments shown and 10 in the new
     * answer, the builder is refilled with the first 4 new segments and the job appends the rest
     * in two frames.
     */
    internal fun startAnimation(isFinish: Boolean, commonInfo: SearchAIAnswerItemCommonInfo, info: SearchAIAnswerText) {
        val textInfo = copyAiChatInfo(info)

        // Static answers skip typing: switchNormalView draws the stored text in one go, and only
        // the final packet ends the transfer.
        if (searchAIChatModel?.isStaticReplaceAll() == true) {
            LogUtils.d(TAG, "startAnimation ============= StaticReplaceAll")
            switchNormalView()
            scrollToPosition()
            if (isFinish) {
                onTransferEnd(isFinish, textInfo)
            }
            return
        }

        LogUtils.d(TAG, "startAnimation ============= 1 mStop is ${mStop}")
        // A stopped view only marks itself ended, which keeps the waiting indicator hidden because
        // mStop is set.
        if (mStop.get()) {
            setAnimationStatus(ANIMATION_END)
            return
        }

        // Once completed, non-final packets are ignored; a final one stores the preprocessed text
        // in the copy and draws it through onTransferEnd.
        if (hasAnimationCompleted()) {
            LogUtils.d(TAG, "startAnimation =============  hasAnimationCompleted = true")
            if (isFinish) {
                updateMarkdownAnswer(textInfo, MarkdownPreprocessor.preprocess(getInfoContent(textInfo)))
                onTransferEnd(isFinish, textInfo)
            }
            return
        }

        // Nothing to type; with END set and the answer unfinished, the waiting indicator is
        // scheduled.
        if (StringUtils.isEmpty(getInfoContent(textInfo))) {
            setAnimationStatus(ANIMATION_END)
            if (isFinish) {
                onTransferEnd(isFinish, textInfo)
            }
            LogUtils.d(TAG, "startAnimation ============= 2")
            return
        }
        LogUtils.d(TAG, "startAnimation ============= 3")
        // Read before updateTextViewContent replaces it, so it is what was last drawn.
        val lastTextPreprocessed = this.lastTextPreprocessed
        LogUtils.d(TAG, "startAnimation ============= origin answer: ${getInfoContent(textInfo)}")
        val answer = MarkdownPreprocessor.preprocess(getInfoContent(textInfo))
        updateMarkdownAnswer(textInfo, answer)
        LogUtils.d(TAG, "startAnimation ============= lastText: $lastTextPreprocessed ===== answer: $answer")
        // A shorter answer is never animated backwards; unfinished packets like this are skipped
        // and the current text stays on screen.
        if (answer.length < lastTextPreprocessed.length) {
            LogUtils.d(TAG, "startAnimation answer.length: ${answer.length}, lastText.length: ${lastTextPreprocessed.length}")
            // 新的文本内容小于当前文本内容
            setAnimationStatus(ANIMATION_END)
            if (isFinish) {
                // A final exception packet that was not withdrawn is not drawn; the current chat
                // model goes to exceptionQuestionLiveData, and only an error is logged when there
                // is none.
                if (commonInfo.exception == 1 && commonInfo.withdraw == 0) {
                    setAnimationCompleted(true)

                    val curQuestion = SearchAiManager.getInstance().curChatModel
                    if (curQuestion == null) {
                        AISearchUtils.logError(TAG, "exceptionQuestion Current Question为空")
                    } else {
                        viewModel?.exceptionQuestionLiveData?.setValue(curQuestion)
                    }
                } else {
                    updateTextViewContent(answer, false)
                    setAnimationCompleted(true)
                    onTransferEnd(true, textInfo)
                }
            }
            return
        }
        // The diff counts segments from SearchAiTextUtil, not characters, so typing resumes from
        // the next segment.
        val answerList = SearchAiTextUtil.segmentText(answer)
        val lastAnswerList = SearchAiTextUtil.segmentText(lastTextPreprocessed)
        val lastSize = lastAnswerList.size
        val size = answerList.size
        LogUtils.d(TAG, "startAnimation ============= size: $size ===== lastSize: $lastSize")

        // Equal counts mean nothing new to type, though text inside a segment may have changed, so
        // the new answer is drawn whole.
        if (size == lastSize) {
            updateTextViewContent(answer, false)
            setAnimationStatus(ANIMATION_END)
            if (isFinish) {
                onTransferEnd(isFinish, textInfo)
            }
            return
        }

        // 标记动画进行中
        setAnimationStatus(ANIMATION_STARTED)

        // The prefix comes from the new answer rather than the old text, so earlier segments that
        // changed are corrected as soon as the first frame is drawn.
        val firstHandleString = when {
            lastSize == 0 -> ""
            lastSize != answerList.size -> {
                SearchAiTextUtil.joinFirst(answerList, lastSize)
            }
            else -> {
                answer
            }
        }
        // The builder is what frames are built from and what spannableString returns; clearing it
        // first drops any text from an earlier run.
        mStringBuilder.clear()
        LogUtils.d(TAG, "stringBuilder append: clear")
        mStringBuilder.append(firstHandleString)
        LogUtils.d(TAG, "stringBuilder append: $firstHandleString")
        startAnimationJob(isFinish, lastSize, answerList, textInfo) // 动画开始执行
    }

    /**
     * 动画方法
     */
    private fun startAnimationJob(isFinish: Boolean, lastSize: Int, answerList: List<String>, info: SearchAIAnswerText) {
        // 设置字符开始出标
        var startIndex = lastSize
        LogUtils.d(TAG, "startAnimation lastWordLength: $lastSize")

        // Runs on Dispatchers.Default. Ending the loop by return@lambda runs the completion code
        // below; return@launch skips it.
        animationJob = lifecycleScope.launch {
            run lambda@{
                for (index in lastSize until answerList.size) {
                    LogUtils.d(TAG, "startAnimation forEachIndexed ===== $index ==== $startIndex")
                    // Checked at the top of each index, so a stop or cancel takes effect before
                    // the next frame and never triggers onTransferEnd.
                    if (!isActive || mStop.get()) {
                        LogUtils.d(TAG, "startAnimation forEachIndexed ==== isActive=$isActive, mStop=${mStop.get()}")
                        LogUtils.d(TAG, "startAnimation forEachIndexed ===== $index ===  stopped")
                        setAnimationStatus(ANIMATION_END)
                        return@launch
                    }
                    // Read on each frame, so a changed step applies from the next frame.
                    val appendStep = ANIMATION_APPEND_STEP
                    // Indices already covered by the previous frame are passed over without delay.
                    // Example: size 10, start 4, step 3 gives frames at 4 and 7, and indices 5, 6,
                    // 8 and 9 are skipped.
                    if (index >= startIndex) {
                        val frameAppend = SearchAiTextUtil.joinRange(answerList, startIndex, appendStep)
                        mStringBuilder.append(frameAppend)
                        LogUtils.d(TAG, "====== forEachIndexed stringBuilder ====== $index append: $frameAppend")
                        // Clamped so that startIndex equals the segment count after the last
                        // frame, which the end check below relies on.
                        startIndex = (startIndex + appendStep).coerceAtMost(answerList.size)
                        LogUtils.d(TAG, "startAnimation forEachIndexed ===== $index ==== startIndex equal $startIndex")
                        // Rechecked on the main thread because a cancel or stop can arrive during
                        // the dispatch; each frame also asks for a scroll.
                        withContext(Dispatchers.Main) {
                            if (isActive && !mStop.get()) {
                                updateTextViewContent(mStringBuilder.toString(), true)
                            }
                        }

                        // Leaves the loop with no delay after the final frame, so completion
                        // follows at once.
                        if (startIndex >= answerList.size) {
                            return@lambda
                        }

                        // A stopped job skips the wait; the check at the top of the next index
                        // then ends it.
                        if (!mStop.get()) {
                            delay(ANIMATION_SPEED)
                        }
                    }
                }
                // 未追加到末尾就结束遍历时，不做结束处理
                return@launch
            }
            LogUtils.d(TAG, "====== Animation ====== $mQuestionId")
            // When the answer is not finished, this compares the text just animated with the
            // newest textInfo that onReceiveInfo stored meanwhile. Both are preprocessed before
            // the comparison. If they differ, startAnimation runs again and diffs against the last
            // rendered text. This runs on the main thread, where packets arrive: a packet that
            // came while animating was skipped, so it must not land between this read and the end.
            if (isFinish) {
                // On a final run the full text of the copy is drawn and the transfer is marked
                // complete.
                onTransferEnd(true, info)
            } else withContext(Dispatchers.Main) {
                val curAnswerItem = searchAIAnswerItem
                val nextInfo = searchAIAnswerItem?.textInfo
                val nextFinish = nextInfo?.isFinish == 1
                val finish = info.isFinish == 1
                LogUtils.d(TAG, "take Info: ${getInfoContent(info)}, ${info.isFinish}")
                LogUtils.d(TAG, "take nextInfo: ${getInfoContent(nextInfo)}, ${nextInfo?.isFinish}")
                // A missing item or textInfo means the view was reset meanwhile; the run ends and
                // the completion flag is set without drawing.
                if (curAnswerItem != null && nextInfo != null) {
                    val nextAnswer = MarkdownPreprocessor.preprocess(getInfoContent(nextInfo))
                    // Unlike info, nextInfo is the stored textInfo, so its answer is overwritten
                    // in place with the preprocessed text.
                    updateMarkdownAnswer(nextInfo, nextAnswer)
                    if (getInfoContent(info) == getInfoContent(nextInfo)) {
                        LogUtils.d(TAG, "info nextInfo Content same, nextFinish $nextFinish")
                        setAnimationStatus(ANIMATION_END)
                        if (nextFinish || finish) {
                            onTransferEnd(true, nextInfo)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            // The finish flag is taken from the stored item again, since a final
                            // packet may have arrived during the run.
                            startAnimation(isFinish(), curAnswerItem.commonInfo, nextInfo)
                        }
                    }
                } else {
                    onTransferEnd(false, info)
                }
            }
        }
    }

    /**
     * Writes in place into whichever object is passed; null textInfo is a no-op.
     */
    fun updateMarkdownAnswer(textInfo: SearchAIAnswerText?, answer: String?) {
        textInfo?.answer = answer
    }

    abstract fun initTextView()

    /**
     * Subclasses own the completion flag; while it is true, startAnimation only reacts to final
     * packets.
     */
    abstract fun hasAnimationCompleted(): Boolean

    abstract fun setAnimationCompleted(isCompleted: Boolean)

    /**
     * Walks up through ViewGroup parents to the nearest RecyclerView; a parent that is not a
     * ViewGroup, such as the window root, ends the search with null.
     */
    private fun findRecyclerViewParent(): RecyclerView? {
        var currentParent: ViewParent? = parent
        while (currentParent is ViewGroup) {
            if (currentParent is RecyclerView) {
                return currentParent
            }
            currentParent = (currentParent as ViewGroup).parent
        }
        return null
    }

    fun initView(context: Context) {
        // Inflated straight into this FrameLayout; styling and the selection callback are applied
        // only after the binding exists.
        viewBinding = LayoutSearchAiTextBinding.inflate(LayoutInflater.from(context), this, true)
        // 初始化样式
        initTextView()
        // 初始化监听方式
        initListener()
    }

    private fun initListener() {
        // Only tracks whether a selection is live: creating the mode returns true so it starts,
        // and the false returns leave the menu and item clicks to the default handling.
        viewBinding.tvText.customSelectionActionModeCallback = object : ActionMode.Callback {

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                LogUtils.d(TAG, "SelectionActionModeCallback onCreateActionMode: mode $mode")
                isInSelectionMode = true
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                LogUtils.d(TAG, "SelectionActionModeCallback onPrepareActionMode: mode $mode")
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                LogUtils.d(TAG, "SelectionActionModeCallback onActionItemClicked: mode $mode")
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                LogUtils.d(TAG, "SelectionActionModeCallback onDestroyActionMode: mode $mode")
                isInSelectionMode = false
            }
        }
    }

    /**
     * Null draws as empty text.
     */
    internal fun updateTextViewContent(answer: String?, scrollToPosition: Boolean = false) {
        LogUtils.d(TAG, "updateTextViewContent: answer is $answer")
        val answerToShow = answer ?: ""
        // Scrolling is deferred with post so it runs after the new text is drawn, and is skipped
        // while SearchAiManager is still receiving.
        fun execUpdateTextViewContent(scrollToPos: Boolean) {
            if (scrollToPos && !SearchAiManager.getInstance().isReceiving()) {
                post {
                    val textView = viewBinding.tvText
                    DrawableSpanRenderer.render(textView, markwon.toMarkdown(answerToShow), markwon)
                    scrollToPosition()
                }
            } else {
                val textView = viewBinding.tvText
                DrawableSpanRenderer.render(textView, markwon.toMarkdown(answerToShow), markwon)
            }
        }
        // Set on the calling thread before the main-thread render, so the next startAnimation diff
        // already sees this text even if drawing is pending.
        lastTextPreprocessed = answerToShow
        // Drawing always happens on the main thread; other threads hand it over via
        // runOnMainThread.
        if (ThreadPoolManager.getInstance().isInMainThread) {
            execUpdateTextViewContent(scrollToPosition)
        } else {
            SohuApplication.getInstance4().runOnMainThread {
                execUpdateTextViewContent(scrollToPosition)
            }
        }
    }

    /**
     * Null textInfo or answer gives "", which startAnimation treats as nothing to type.
     */
    fun getInfoContent(textInfo: SearchAIAnswerText?): String {
        return textInfo?.answer ?: ""
    }

    /**
     * Returns a snapshot of the typed text, which may run ahead of what is drawn.
     */
    fun spannableString(): String {
        return mStringBuilder.toString()
    }

    /**
     * Packets that arrive while typing are not started here; the job's completion code picks up
     * the newest stored textInfo instead.
     */
    fun startAnimationOnReceiveInfo(answerItem: SearchAIAnswerItem?) {
        if (answerItem == null || mQuestionId != answerItem.commonInfo.questionId) {
            LogUtils.d(TAG, "startAnimationOnReceiveInfo: not match questionId, mQuestionId = $mQuestionId")
            return
        }
        if (searchAIAnswerItem == null) {
            LogUtils.e(TAG, "startAnimationOnReceiveInfo: searchAIAnswerItem is null")
            return
        }
        LogUtils.d(TAG, "startAnimationOnReceiveInfo: isAnimating = ${isAnimating()}")
        if (!isAnimating()) {
            LogUtils.d(TAG, "startAnimationOnReceiveInfo AI_SEARCH_NEWEST_EXTEND_MSG post $mQuestionId")
            // Announces this question as the newest, so scrollToPosition only follows the view
            // currently streaming.
            LiveDataBus.get().with("AI_SEARCH_NEWEST_EXTEND_MSG", String::class.java).post(mQuestionId)
            startAnimation(isFinish(), answerItem.commonInfo, answerItem.textInfo)
        }
    }

    /**
     * Scrolls only for the newest question and only when nothing is being received. The holder
     * position is only checked for validity; the list is always moved to position 0 with zero
     * offset.
     */
    private fun scrollToPosition() {
        obtainTargetViewHolder()
        targetHolder?.let {
            val targetPosition = it.layoutPosition
            if (targetPosition >= 0 && mQuestionId == newestExtendMsgSessionId
                && !SearchAiManager.getInstance().isReceiving()) {
                (targetRecyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            }
        } ?: LogUtils.d(TAG, "scrollToPosition(), targetHolder is null")
    }

    /**
     * Both are cached after the first successful lookup and reused on later calls; the holder is
     * looked up only once a parent RecyclerView is found.
     */
    private fun obtainTargetViewHolder(): RecyclerView.ViewHolder? {
        if (this.targetRecyclerView == null) {
            this.targetRecyclerView = findRecyclerViewParent()
        }
        if (this.targetRecyclerView != null && this.targetHolder == null) {
            this.targetHolder = this.targetRecyclerView!!.findContainingViewHolder(this)
        }
        return this.targetHolder
    }

    /**
     * Cancellation is cooperative: the job notices it at its next check or inside delay. Setting
     * the completion flag means later non-final packets are ignored until resetAnimState.
     */
    open fun stopAnimation() {
        LogUtils.d(TAG, "stopAnimation() ====== mQuestionId:$mQuestionId")
        animationJob?.cancel()
        mStop.set(true)
        setAnimationStatus(ANIMATION_END)
        setAnimationCompleted(true)
    }

    /**
     * 以下是 Waiting Loading动画的内容
     */

    private val waitAnimCallback = Runnable {
        // Posted by showWaitAnimationDelay and removed on detach, stop, and every status change
        // that should hide the indicator.
        showWaitAnimation()
    }

    /**
     * Disables the waiting indicator until resetView turns it back on.
     */
    fun stopWaitAnimation() {
        mEnableWaitingAnim = false
        removeCallbacks(waitAnimCallback)
        hideWaitAnimation()
    }

    /**
     * 显示等待动画
     */
    private fun showWaitAnimation() {
        // Rechecked when the callback runs, because stopWaitAnimation may have been called after
        // it was posted.
        if (mEnableWaitingAnim) {
            viewBinding.subtitleText.visibility = VISIBLE
            viewBinding.animationView.visibility = VISIBLE
            viewBinding.animationView.playAnimation()
        }
    }

    /**
     * 隐藏等待动画
     */
    private fun hideWaitAnimation() {
        viewBinding.subtitleText.visibility = GONE
        viewBinding.animationView.cancelAnimation()
        viewBinding.animationView.visibility = GONE
    }

    /**
     * 延迟显示等待动画
     */
    private fun showWaitAnimationDelay() {
        // Needs a handler, so nothing is scheduled while detached. Removing the pending callback
        // first restarts the 1000 ms timer instead of stacking callbacks.
        if (mEnableWaitingAnim && handler != null) {
            removeCallbacks(waitAnimCallback)
            handler?.postDelayed(waitAnimCallback, SHOW_WAIT_ANIM_DELAY)
        }
    }

    /**
     * Exception or withdrawn answers never show the waiting indicator.
     */
    private fun switchWaitAnimation() {
        val isException = searchAIAnswerItem?.let {
            it.commonInfo?.exception == 1 || it.commonInfo?.withdraw == 1
        } ?: false
        // Shown only when typing has ended, the answer is unfinished, nothing has stopped it, and
        // no error came. Example: a chunk finishes typing, no packet follows for 1 s, and the
        // indicator appears; the next animation sets STARTED and hides it.
        if (animationStatus == ANIMATION_END && !isFinish() && !mStop.get() && !isException) {
            showWaitAnimationDelay()
        } else {
            removeCallbacks(waitAnimCallback)
            hideWaitAnimation()
        }
    }

    /**
     * 更新文本内容
     */
    protected open fun switchAnimView() {
        // Runs the bound item through onReceiveInfo again, so its content is reparsed before
        // typing resumes.
        LogUtils.d(TAG, "switchAnimView(): $mQuestionId")
        searchAIAnswerItem?.let {
            onReceiveInfo(it)
            startAnimationOnReceiveInfo(it)
            ViewUtils.setViewVisibility(this, VISIBLE)
        }
    }

    /**
     * 更新文本内容
     */
    protected open fun switchNormalView() {
        LogUtils.d(TAG, "switchNormalView(): $mQuestionId")
        // Stopping first keeps a running job from overwriting the directly drawn text.
        stopAnimation()
        ViewUtils.setViewVisibility(this, VISIBLE)
        val textInfo = searchAIAnswerItem?.textInfo
        // Without an answer the view hides itself, even though it was just made visible.
        if (textInfo?.answer.isNullOrEmpty()) {
            ViewUtils.setViewVisibility(this, GONE)
        } else {
            // Link movement lets links in the rendered Markdown respond to taps.
            viewBinding.tvText.movementMethod = LinkMovementMethod.getInstance()
            val answer = MarkdownPreprocessor.preprocess(textInfo!!.answer)
            markwon.setMarkdown(viewBinding.tvText, answer)
            // The diff base and the builder are synced with the full text, so a later
            // startAnimation only types segments beyond it.
            lastTextPreprocessed = answer
            mStringBuilder.clear()
            mStringBuilder.append(answer)
        }
    }

    /**
     * The item's own finish flag wins; otherwise the chat model's answerData decides, and both
     * missing count as unfinished.
     */
    protected fun isFinish(): Boolean {
        val textInfo = searchAIAnswerItem?.textInfo
        if (textInfo?.isFinish == 1) {
            return true
        }
        val answerData = searchAIChatModel?.answerData
        return answerData?.isFinish == 1
    }
}
