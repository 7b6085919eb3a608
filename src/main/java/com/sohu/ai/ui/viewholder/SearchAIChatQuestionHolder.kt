/*
 * Shows one question the user sent to the AI, with an optional date title and a retry icon. The
 * init block wires a retry tap and a long-press copy. bind stores the model and calls updateUI.
 * updateUI fills the views, then fitScreen and setTopPadding use whether a date title shows to set
 * spacing. Both handlers read mModel when they fire, so they act on the last bound model.
 */
package com.sohu.ai.ui.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.databinding.ListitemSearchAiChatQuestionBinding
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.models.SendQuestionData
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.ui.listener.ClickProxy

class SearchAIChatQuestionHolder(
    val viewBinding: ListitemSearchAiChatQuestionBinding,
    viewModelStoreOwner: ViewModelStoreOwner?,
    lifecycleOwner: LifecycleOwner?
) : SearchAIChatAbsHolder(
    viewBinding,
    viewModelStoreOwner,
    lifecycleOwner
) {

    companion object {
        private const val TAG = "SearchAIChatQuestionHolder"
    }

    init {
        /**
         * 点击刷新按钮，重新发送问题
         */
        viewBinding.imageView.setOnClickListener(ClickProxy {
            // If the prompt content is missing or empty, the tap does nothing.
            val content = mModel?.promptData?.content
            if (!content.isNullOrEmpty()) {
                // The retry request repeats the prompt text and aiFunctions and puts the current
                // questionId in delQuestionId.
                val data = SendQuestionData().apply {
                    this.questionContent = content
                    this.aiFunctions = mModel?.promptData?.aiFunctions
                    this.delQuestionId = mModel?.questionId
                }
                /**
                 * 每次执行数据都要重新设定
                 */
                mViewModel?.aiRetryPrompt?.postValue(data)
            }
        })
        // Returning true consumes the long press, so no plain click follows it.
        viewBinding.frameLayout.setOnLongClickListener {
            showCopyWindow(viewBinding.frameLayout)
            true
        }
    }

    override fun bind(vararg models: Any?) {
        super.bind(*models)
        // If the argument is not a SearchAIChatModel, mModel keeps its earlier value, and updateUI
        // still redraws from it.
        if (models.isNotEmpty() && models[0] is SearchAIChatModel && models[0] != null) {
            mModel = models[0] as SearchAIChatModel
        }
        updateUI()
    }

    private fun fitScreen(isDateShow: Boolean) {
        // The top margin is dp_32 only when a date title shows, or 0 otherwise. The left margin
        // comes from one of two dimensions, chosen by the normal-screen check. The right margin
        // keeps its current value, and the bottom margin is 0.
        viewBinding?.frameLayout?.context?.let { context ->
            val topMargin = if (isDateShow) {
                context.resources.getDimensionPixelSize(R.dimen.dp_32)
            } else {
                0
            }
            // Only ConstraintLayout params are changed; any other params type keeps its margins.
            viewBinding.frameLayout.layoutParams.let {
                if (it is ConstraintLayout.LayoutParams) {
                    if (ScreenManager.getInstanceLazy().isNormalScreen()) {
                        it.setMargins(
                            context.resources.getDimensionPixelSize(R.dimen.ai_chat_question_padding_top),
                            topMargin,
                            (viewBinding.frameLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                                ?: 0,
                            0
                        )
                    } else {
                        it.setMargins(
                            context.resources.getDimensionPixelSize(R.dimen.ai_chat_question_padding_bottom),
                            topMargin,
                            (viewBinding.frameLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                                ?: 0,
                            0
                        )
                    }
                }
            }
            LogUtils.d(TAG, "dev--------fitScreen(): topMargin=${topMargin} ")
        }
    }

    /**
     * 更新日期标题、问题内容和重试按钮
     */
    fun updateUI() {
        var isDateShow = false
        // With no model, isDateShow stays false and the texts stay as they were, but the spacing
        // is still recomputed.
        mModel?.let { model ->
            isDateShow = StringUtils.isNotBlank(model.promptData?.dateTitle)
            if (isDateShow) {
                ViewUtils.setViewVisibility(viewBinding.textView, View.VISIBLE)
                viewBinding.textView.text = model.promptData?.dateTitle
            } else {
                ViewUtils.setViewVisibility(viewBinding.textView, View.GONE)
            }
            viewBinding.noneSpacingTextView.text = model.promptData?.content
            // Comparing with true treats a null promptData or a null flag as false, which hides
            // the retry icon.
            if (true != model.promptData?.isNeedShowRetry) {
                viewBinding.imageView.visibility = View.GONE
            } else {
                viewBinding.imageView.visibility = View.VISIBLE
            }
        }

        fitScreen(isDateShow)

        LogUtils.d(TAG, "===>isTopOneExceptGreet=$isTopOneExceptGreet")

        val root = viewBinding.root
        setTopPadding(root, isDateShow)
    }
}
