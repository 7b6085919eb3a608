/*
 * Holds one question-and-answer turn of an AI search chat: ids, the user's prompt, the model's
 * streamed answer, and local display flags and timestamps. Callers test the flags to choose
 * between animating the answer, showing it at once, or treating it as done. When a new answer
 * object replaces the old one, mergeOldAnswerData carries per-item local state over, and
 * buildAnswerItemCommonInfo copies status fields onto each item. Caller-set timestamps become
 * elapsed-time strings.
 */
package com.sohu.ai.models

import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.channel.constant.AISearchConstants

class SearchAIChatModel(
    val sessionId: String,
    var questionId: String,
    val provider: AISearchConstants.SearchAIChatProvider,
    var promptData: SearchAIPromptInfo?, // 用户提问内容
    var answerData: SearchAIAnswerInfo? // 大模型回复内容
) {

    companion object {
        private const val TAG = "SearchAIChatModel"
    }

    var isAnswerAnimaCompleted = false
    var isLastPosition = false // 是否是最后一个元素
    var fromLocalDBHistory = false // 是否从本地数据库历史记录获取到
    var answerFromHistory = false // 是否是历史消息
    var answerStoped = false // 回答是否已经被停止
    var isAnswerDisplayDone = false // 回答是否已经完全显示完成
    var errorAnswerData: SearchAIAnswerFailedInfo? = null // 错误信息
    var sendQuestionData: SendQuestionData? = null // 可以发送问题的数据
    var greetInfo: SearchAIGreetInfo? = null // 问候信息

    var questionTime: Long? = null // 发问的开始时间
    var answerFirstTokenTime: Long? = null // 第一个token返回的时间
    var answerlastTokenTime: Long? = null // 最后一个token返回的时间
    var modelId: Int = 0 // 模型ID
    var deepThinkExpanded: Boolean = true // 思考过程是否打开（默认展开）

    /**
     * Only items with showType 9 or 1 and non-blank text count. For example, items of 12 and 30
     * characters plus an item of another type give 42. Returns 0 with no answer or no items.
     */
    fun answerContentLength(): Int {
        if (CollectionUtils.isEmpty(answerData?.items)) {
            return 0
        }
        var length = 0
        for (item in answerData?.items!!) {
            // 只统计思考过程(9)和文本(1)类型
            if (item.showType == 9 || item.showType == 1) {
                if (StringUtils.isNotBlank(item.textInfo?.answer)) {
                    length += item.textInfo?.answer!!.length
                }
            }
        }
        return length
    }

    fun answerHasHandle(): Boolean {
        // Done means isFinish is 1 or the user stopped the answer; withdraw is only logged.
        var ret = answerData?.isFinish == 1 || answerStoped
        if (ret) {
            LogUtils.d(TAG, "answerEndModel: questionId:${questionId}, finish:${answerData?.isFinish}, withdraw:${answerData?.withdraw}, stoped:$answerStoped")

        }
        return ret
    }

    fun buildAnswerItemCommonInfo() {
        // One instance is shared by every item, with missing answer fields set to "" or 0. Items
        // keep these values until this runs again.
        val commonInfo = SearchAIAnswerItemCommonInfo().apply {
            questionId = answerData?.questionId ?: ""
            isFinish = answerData?.isFinish ?: 0
            exception = answerData?.exception ?: 0
            withdraw = answerData?.withdraw ?: 0
        }
        answerData?.items?.forEach { item ->
            item.commonInfo = commonInfo
        }
    }

    fun isNeedRestartAnim(): Boolean {
        LogUtils.d(TAG, "isNeedRestartAnim: prevActionType=:${answerData?.prevActionType},actionType=${answerData?.actionType}")
        // The first clause catches a switch from static replace-all (1) to streaming (0). The
        // second is true for every unfinished chunk. A null answerData gives false.
        return (answerData?.prevActionType == 1
                && answerData?.actionType == 0)
                || answerData?.isFinish == 0
    }

    fun isNoAnimationData(): Boolean {
        val haveNoAnswerContent = answerData?.answerStatus == -1
        // Animation is used only when all four are false: not from history, not stopped,
        // answerStatus not -1, and actionType not 1.
        if (!answerFromHistory && !answerStoped && !haveNoAnswerContent && !isStaticReplaceAll()) {
            return false
        }
        LogUtils.d(TAG, "isNoAnimationData: history:$answerFromHistory, stop:$answerStoped, answerStatus:${answerData?.answerStatus}, isStaticReplaceAll:${isStaticReplaceAll()}")
        return true
    }

    fun isStaticReplaceAll(): Boolean {
        return answerData?.actionType == 1
    }

    fun mergeOldAnswerData(oldAnswerData: SearchAIAnswerInfo?) {
        if (oldAnswerData == null) {
            LogUtils.e(TAG, "mergeOldAnswerData: oldAnswerData is null")
            return
        }

        // isNeedRestartAnim reads this, so run the merge before that check to detect a 1-to-0
        // switch.
        answerData?.prevActionType = oldAnswerData?.actionType ?: 0

        answerData?.items?.forEachIndexed { index, item ->
            if (item.showType == 1 || item.showType == 9) {
                LogUtils.d(TAG, "mergeOldAnswerData: type ${item?.showType}，answerData finish ${answerData?.isFinish}")
                // Old items are matched by position and must also have the same showType. A match
                // gets the new text with the old textInfo's local fields (animation state, text
                // already shown) copied over; any other item keeps its new textInfo.
                val oldAnswer = oldAnswerData?.items?.getOrNull(index)?.takeIf { mOldItem ->
                    mOldItem.showType == item.showType
                }
                if (oldAnswer != null) {
                    // SearchAIAnswerText content keeps its new text and takes the old local
                    // fields; any other content reuses the old textInfo whole.
                    item.textInfo = (item.realContentReadOnly as? SearchAIAnswerText)?.apply { toggleLocalParams(oldAnswer.textInfo) } ?: oldAnswer.textInfo
                    LogUtils.d(TAG, "mergeOldAnswerData toggleLocalParams: lastAnswer answerAnimaCompleted = ${item.textInfo?.isAnswerAnimaCompleted()}")
                    LogUtils.d(TAG, "mergeOldAnswerData toggleLocalParams: lastAnswer isFinish = ${item.textInfo?.isFinish}")
                    LogUtils.d(TAG, "mergeOldAnswerData toggleLocalParams: lastAnswer size = ${item.textInfo?.lastAnswerPreprocessed?.length}")
                    // min keeps substring within bounds for text shorter than 50 characters.
                    LogUtils.d(TAG, "mergeOldAnswerData toggleLocalParams: lastAnswer first 50 word = ${item?.textInfo?.lastAnswerPreprocessed?.substring(0, Math.min(50, (item?.textInfo?.lastAnswerPreprocessed?.length ?: 0)))}")
                }
            } else {
                LogUtils.d(TAG, "mergeOldAnswerData: 不是文本和思考过程类型，不处理")
            }

        }
    }

    fun resFirstTokenTime(): String {
        if (questionTime == null || answerFirstTokenTime == null) {
            return ""
        }
        // Only a strictly later first token gives a result, so equal or earlier times give "". For
        // example, 1000 and 1350 give "350".
        if (answerFirstTokenTime!! > questionTime!!) {
            return (answerFirstTokenTime!! - questionTime!!).toString()
        }
        return ""
    }

    fun resLastTokenTime(): String {
        if (questionTime == null || answerlastTokenTime == null) {
            return ""
        }
        // Same rule as resFirstTokenTime, applied to the last token's time.
        if (answerlastTokenTime!! > questionTime!!) {
            return (answerlastTokenTime!! - questionTime!!).toString()
        }
        return ""
    }
}
