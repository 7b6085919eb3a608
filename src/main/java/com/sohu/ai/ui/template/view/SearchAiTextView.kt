/*
 * Renders one AI answer as text and keeps its animation state on the bound item rather than in the
 * view. The preprocessed text and the completion flag are read from and written to
 * searchAIAnswerItem.textInfo, so a view rebound to another item picks up that item's values.
 * initTextView sets margins, padding and link clicking on the text child. fillContentView chooses
 * between the static and the animated view from the chat model's state, and onTransferEnd posts
 * the question id through the view model after the base handling.
 */
package com.sohu.ai.ui.template.view

import com.sohu.ai.R
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.control.util.ColumnDisplayTools
import com.sohu.ai.models.SearchAIAnswerText

@NBSInstrumented
class SearchAiTextView : SearchBaseAiTextView {

    override var TAG = "SearchAiTextView"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * With no item or no textInfo, the getter yields an empty string and the setter drops the
     * value.
     */
    override var lastTextPreprocessed: String
        get() = searchAIAnswerItem?.textInfo?.lastAnswerPreprocessed ?: ""
        set(value) {
            searchAIAnswerItem?.textInfo?.lastAnswerPreprocessed = value
        }

    /**
     * A missing item or textInfo counts as not completed.
     */
    override fun hasAnimationCompleted(): Boolean {
        return searchAIAnswerItem?.textInfo?.isAnswerAnimaCompleted ?: false
    }

    override fun setAnimationCompleted(isCompleted: Boolean) {
        searchAIAnswerItem?.textInfo?.isAnswerAnimaCompleted = isCompleted
    }

    override fun initTextView() {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.leftMargin =
            context.resources.getDimensionPixelSize(R.dimen.dp_16)
        layoutParams.rightMargin =
            context.resources.getDimensionPixelSize(R.dimen.dp_16)
        this.layoutParams = layoutParams

        // Replaces only the top padding with 13dp; the other three paddings stay as they were,
        // while the layout params give 16dp on both sides.
        val textTopMargin =
            context.resources.getDimensionPixelSize(R.dimen.dp_13)
        setPadding(
            paddingLeft, textTopMargin, paddingRight, paddingBottom
        )

        viewBinding.extraView.visibility = GONE
        viewBinding.tvText.apply {
            TextViewCompat.setTextAppearance(this, R.style.TextView_Body)
            // Devices flagged by this check get 4dp of extra line spacing, with the multiplier
            // left at 1.0.
            if (ColumnDisplayTools.isSamsung()) {
                setLineSpacing(context.resources.getDimensionPixelSize(R.dimen.dp_4).toFloat(), 1.0f)
            }

            //设置消息可点击
            movementMethod = LinkMovementMethod.getInstance()
            setOnClickListener {
                LogUtils.d(TAG, "click")
            }
        }
    }

    override fun onAnswerException() {
        LogUtils.d(TAG, "onAnswerException()")
        // Hidden views are left alone; a visible one has its answer replaced by the result of
        // spannableString() and is switched to the normal, non-animated view.
        if (visibility == VISIBLE) {
            searchAIAnswerItem?.textInfo?.let {
                it.answer = spannableString()
            }
            switchNormalView()
        }
    }

    override fun onTransferEnd(isFinish: Boolean, info: SearchAIAnswerText?) {
        super.onTransferEnd(isFinish, info)
        // postValue delivers mQuestionId to observers on the main thread, so this may run from any
        // thread.
        viewModel?.aiAnswerBodyAnimEndLiveData?.postValue(mQuestionId)
    }

    fun fillContentView() {
        // Does nothing until a chat model is bound.
        val temp = searchAIChatModel ?: return
        LogUtils.d(TAG, "fillContentView: ${temp.answerData?.isFinish}, ${temp.questionId}, ${temp.sessionId}")
        // Data flagged as having no animation is shown statically, and the chat model's completion
        // flag is set to true.
        if (temp.isNoAnimationData()) {
            LogUtils.e(
                TAG,
                "answer-1: history:${temp.answerFromHistory}, stop:${temp.answerStoped}, answerStatus:${temp.answerData?.answerStatus}"
            )
            switchNormalView()
            temp.isAnswerAnimaCompleted = true
        } else if (temp.answerData?.withdraw == 1 || temp.answerData?.actionType == 1) {
          //   取消回答
            LogUtils.e(TAG, "answer-2 withdraw")
            // A withdrawn answer, or one with actionType 1, also gets the static view, but unlike
            // the first branch it leaves the completion flag unchanged.
            switchNormalView();
        } else {
            LogUtils.d(TAG, "answer-3: ")
            // Animates unless textInfo has isFinish == 1 and the animation marked completed. For
            // example, isFinish 1 with the flag false still animates, and a null item also
            // animates because both comparisons are then true.
            if (searchAIAnswerItem?.textInfo?.isFinish != 1 || searchAIAnswerItem?.textInfo?.isAnswerAnimaCompleted != true) {
                switchAnimView()
            } else {
                switchNormalView()
            }
        }
    }
}
