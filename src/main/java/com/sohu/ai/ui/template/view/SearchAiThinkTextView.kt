/*
 * Renders the AI's deep-thinking text below a status header that can expand or collapse it. The
 * text progress and the animation flags are stored in searchAIAnswerItem.textInfo, not in the
 * view, so a rebound item keeps them. fillContentView reads searchAIChatModel and chooses one of
 * three outcomes. It shows the plain text for data with no animation, clears and hides withdrawn
 * answers, and otherwise picks the plain or animated view depending on the finish and animation
 * flags. Both switch methods and onTransferEnd pass the thinking state to the header through
 * updateThinkStatusUI. That method applies the model's deepThinkExpanded choice, and when no model
 * is set the text stays expanded.
 */
package com.sohu.ai.ui.template.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.control.util.ColumnDisplayTools
import com.sohu.ai.models.SearchAIAnswerText
import com.sohu.ai.system.SohuApplication

@NBSInstrumented
class SearchAiThinkTextView : SearchBaseAiTextView {
    override var TAG = "SearchAiThinkTextView"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 获取或设置最后预处理的文本
     */
    override var lastTextPreprocessed: String
        get() = searchAIAnswerItem?.textInfo?.lastAnswerPreprocessed ?: ""
        set(lastAnswerPreprocessed) {
            // Reads and writes go through textInfo. With no item bound, reads return an empty
            // string and writes are dropped.
            searchAIAnswerItem?.textInfo?.lastAnswerPreprocessed = lastAnswerPreprocessed
        }

    /**
     * 获取或设置动画是否完成
     */
    override fun hasAnimationCompleted(): Boolean {
        // Returns false when the item or its textInfo is null, so an unbound view counts as still
        // animating.
        return searchAIAnswerItem?.textInfo?.isAnswerAnimaCompleted ?: false
    }

    override fun setAnimationCompleted(animationCompleted: Boolean) {
        searchAIAnswerItem?.textInfo?.isAnswerAnimaCompleted = animationCompleted
    }

    /**
     * 初始化TextView
     */
    override fun initTextView() {
        // Uses full width with 10-dimen side margins and replaces any layout params set before.
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            this.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10)
            this.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_10)
        }.also {
            layoutParams = it
        }
        // On Samsung the bottom padding uses the 15 dimen instead of 30. The same check also sets
        // the text's top padding and line spacing below.
        var paddingBottom = if (ColumnDisplayTools.isSamsung()) {
            getResources().getDimensionPixelSize(R.dimen.dimen_15)
        } else {
            getResources().getDimensionPixelSize(R.dimen.dimen_30)
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

        viewBinding.thinkStatusView.apply {
            visibility = View.VISIBLE
            // The header starts in the thinking state with 0 seconds until updateThinkStatusUI
            // supplies the real count.
            setThinkingState(true, 0)
            setOnExpandCollapseListener(object : SearchAiThinkStatusView.ExpandCollapseListener {
                override fun onExpandChanged(expanded: Boolean) {
                    // The user's toggle is stored on the chat model, so later calls to
                    // updateThinkStatusUI keep the same expanded state.
                    viewBinding.tvText.visibility = if (expanded) View.VISIBLE else View.GONE
                    searchAIChatModel?.deepThinkExpanded = expanded
                }
            })
        }

        viewBinding.tvText.apply {
            TextViewCompat.setTextAppearance(this, R.style.SearchAiDataTextAppearance)
            if (ColumnDisplayTools.isSamsung()) {
                setLineSpacing(
                    getContext().resources
                        .getDimensionPixelSize(R.dimen.dimen_6).toFloat(), 1f
                )
            }
            // 设置 padding
            this.setPadding(
                getContext().resources.getDimensionPixelSize(R.dimen.dimen_13),
                if (ColumnDisplayTools.isSamsung()) getContext().resources.getDimensionPixelSize(R.dimen.dimen_15) else getContext().resources.getDimensionPixelSize(R.dimen.dimen_35),
                0,
                getContext().resources.getDimensionPixelSize(R.dimen.dimen_42)
            )

            // LinkMovementMethod lets links in the text respond to taps.
            this.movementMethod = LinkMovementMethod.getInstance()
        }

        // The click only writes a log entry, wrapped in the instrumentation enter and exit calls.
        viewBinding.tvText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v)
                LogUtils.d(TAG, "click")
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * 回答传输结束
     */
    override fun onTransferEnd(isFinish: Boolean, aiAnswerText: SearchAIAnswerText?) {
        LogUtils.d(TAG, "dev--------onTransferEnd(): " + aiAnswerText)
        super.onTransferEnd(isFinish, aiAnswerText)
        // Runs after the base class handles the end of transfer. The header is set to not-thinking
        // before the item is posted to aiThinkAnimEndLiveData.
        updateThinkStatusUI(isThinking = false)
        // 发送思考动画结束事件
        viewModel?.aiThinkAnimEndLiveData?.postValue(this.searchAIAnswerItem)
    }

    /**
     * 填充内容视图
     */
    fun fillContentView() {
        if (searchAIChatModel != null) {
            LogUtils.d(
                TAG,
                "fillContentView: " + searchAIChatModel!!.answerData?.isFinish + ", " + searchAIChatModel!!.questionId + ", " + searchAIChatModel!!.sessionId
            )
            // When the model reports no animation data, the full text is shown at once with no
            // animation.
            if (searchAIChatModel!!.isNoAnimationData()) {
                LogUtils.e(
                    TAG, "answer-1: history:${searchAIChatModel!!.answerFromHistory}" +
                            ", stop:${searchAIChatModel!!.answerStoped}" +
                            ", answerStatus:${searchAIChatModel!!.answerData?.answerStatus}"
                )
                switchNormalView()
                return
            }

            // If the answer was withdrawn or has actionType 1, the text is cleared and textInfo is
            // written back into content as JSON, so the stored copy also has an empty answer. The
            // view is then reset and hidden.
            if (searchAIChatModel!!.answerData != null && (searchAIChatModel!!.answerData?.withdraw == 1
                        || searchAIChatModel!!.answerData?.actionType == 1)
            ) {
                LogUtils.e(TAG, "answer-2 withdraw")
                searchAIAnswerItem?.textInfo?.answer = ""
                searchAIAnswerItem?.content = JSON.toJSONString(searchAIAnswerItem?.textInfo)
                switchNormalView()
                this.resetView()
                visibility = View.GONE
                return
            }

            LogUtils.d(TAG, "answer-3: ")
            // The animated view stays until both isFinish == 1 and the animation is complete. For
            // example, a finished answer whose animation is not yet complete still goes to
            // switchAnimView.
            val isAiAnswerFinished = searchAIAnswerItem != null
                    && searchAIAnswerItem?.textInfo != null
                    && searchAIAnswerItem?.textInfo?.isFinish == 1
            if (isAiAnswerFinished && searchAIAnswerItem?.textInfo?.isAnswerAnimaCompleted == true) {
                switchNormalView()
            } else {
                switchAnimView()
            }
        }
    }

    /**
     * 切换到动画视图
     */
    override fun switchAnimView() {
        super.switchAnimView()
        updateThinkStatusUI(true)
    }

    /**
     * 切换到普通视图
     */
    override fun switchNormalView() {
        super.switchNormalView()
        updateThinkStatusUI(false)
    }

    /**
     * 更新思考状态UI
     * @param isThinking 是否正在思考
     */
    private fun updateThinkStatusUI(isThinking: Boolean) {
        // The seconds come from formatReasoningTimes and fall back to 0 when textInfo is missing.
        val thinkingSecond: Int = searchAIAnswerItem?.textInfo?.formatReasoningTimes() ?: 0
        val shouldExpand = searchAIChatModel?.deepThinkExpanded ?: true
        LogUtils.d(TAG, "updateThinkStatusUI(): isThinking $isThinking")
        LogUtils.d(TAG, "updateThinkStatusUI(): formatReasoningTimes $thinkingSecond")
        LogUtils.d(TAG, "updateThinkStatusUI(): deepThinkExpanded $shouldExpand")
        // The values are read on the calling thread; the view changes run through runOnMainThread.
        SohuApplication.getInstance4().runOnMainThread(Runnable {
            ViewUtils.setViewVisibility(viewBinding.thinkStatusView, View.VISIBLE)
            viewBinding.thinkStatusView.setThinkingState(isThinking, thinkingSecond)
            viewBinding.thinkStatusView.setExpanded(shouldExpand)

            // Collapsing hides both the text and extraView, while the header itself stays visible.
            if (shouldExpand) {
                ViewUtils.setViewVisibility(viewBinding.tvText, View.VISIBLE)
                ViewUtils.setViewVisibility(viewBinding.extraView, View.VISIBLE)
            } else {
                ViewUtils.setViewVisibility(viewBinding.tvText, View.GONE)
                ViewUtils.setViewVisibility(viewBinding.extraView, View.GONE)
            }
        })
    }

    /**
     * AI回答失败
     */
    override fun onAnswerException() {
        LogUtils.d(TAG, "onAnswerException()")
        // Only a visible view gets the fallback text from spannableString() and switches to the
        // plain view, so a view hidden after a withdrawal stays hidden.
        if (this.visibility == View.VISIBLE) {
            searchAIAnswerItem?.textInfo?.answer = spannableString()
            switchNormalView()
        }
    }
}
