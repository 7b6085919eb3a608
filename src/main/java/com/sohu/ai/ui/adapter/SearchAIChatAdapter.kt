/*
 * Backs a RecyclerView chat list of questions, "processing" placeholders, normal and failed
 * answers, and a greeting, all stored in mDataSet with the newest entries inserted at index 0. A
 * question turn goes in through insertQuestionItem2 as a processing-plus-question pair, which
 * first drops the greeting. handleAnswerItem later swaps the placeholder for the answer, and
 * updateAnswer writes new answer data into an existing row. getItemViewType turns each model's
 * provider into a view type, and onCreateViewHolder picks the matching holder. The two listeners
 * are handed to normal-answer holders only when they are created, so they must be set before those
 * holders exist.
 */
package com.sohu.ai.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.channel.constant.AISearchConstants.SearchAIChatProvider
import com.sohu.ai.control.util.AISearchUtils
import com.sohu.ai.databinding.ListitemSearchAiChatAnswerFailBinding
import com.sohu.ai.databinding.ListitemSearchAiChatAnswerNormalBinding
import com.sohu.ai.databinding.ListitemSearchAiChatProcessingBinding
import com.sohu.ai.databinding.ListitemSearchAiChatQuestionBinding
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.mvp.ui.adapter.BaseRecyclerViewAdapter
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.ui.login.check.LoginChecker
import com.sohu.ai.ui.view.SearchAIChatEnterView
import com.sohu.ai.ui.viewholder.SearchAIChatAbsHolder
import com.sohu.ai.ui.viewholder.SearchAIChatAnswerFailHolder
import com.sohu.ai.ui.viewholder.SearchAIChatAnswerNormalHolder
import com.sohu.ai.ui.viewholder.SearchAIChatProcessingHolder
import com.sohu.ai.ui.viewholder.SearchAIChatQuestionHolder

@NBSInstrumented
class SearchAIChatAdapter(
    private val context: Context,
    private val viewModelStoreOwner: ViewModelStoreOwner?,
    private val lifecycleOwner: LifecycleOwner?
) : BaseRecyclerViewAdapter<SearchAIChatModel>() {

    /**
     * Read only in onCreateViewHolder for normal-answer holders; changing it later does not reach
     * holders that already exist.
     */
    private var enterViewListener: SearchAIChatEnterView.SendQuestionListener? = null

    //绑定事件，判断登录
    private var actionListener: LoginChecker? = null

    /**
     * True for the highest index, or for the one below it when the highest item is the greeting.
     * Example: size 3 with GREET at index 2 gives top=2 and next=1, so positions 1 and 2 return
     * true and 0 returns false. An empty list or a negative position also returns true.
     */
    private fun isTopOneExceptGreet(position: Int): Boolean {
        if (mDataSet.isNullOrEmpty() || position < 0) return true
        val top = mDataSet.size - 1
        // With a single item next is -1, which no bound position can equal.
        val next = if (mDataSet.size >= 2)
            mDataSet.size - 2 else -1
        //position是否是最后一个（排除打招呼）
        val isTop = position == top
        //true: 打招呼在最后一个，
        val greetIsTop =
            mDataSet[top]?.provider == SearchAIChatProvider.GREET
        LogUtils.d(
            TAG,
            "isTopOneExceptGreet: position=$position " +
                    ",isTop=$isTop " +
                    ",greetIsTop=$greetIsTop}"
        )
        // The greeting row is itself the top index, so it also gets true here.
        return (isTop || (position == next && greetIsTop))
    }

    /**
     * Scans from the highest index down and removes only the first greeting found, notifying that
     * single row.
     */
    private fun removeGreetItem() {
        if (mDataSet.isNullOrEmpty()) return
        val size = mDataSet!!.size
        for (index in size - 1 downTo 0) {
            val provider = mDataSet[index]?.provider
            if (provider == SearchAIChatProvider.GREET) {
                mDataSet.removeAt(index)
                notifyItemRemoved(index)
                return
            }
        }
    }

    /**
     * 检查是不是最后一个Question
     */
    fun isLastQuestion(question: SearchAIChatModel): Boolean {
        // Looks only at the question with the highest index and returns whether its id matches; it
        // never checks lower questions, even when that one differs.
        if (!CollectionUtils.isNotEmpty(mDataSet)) return false
        val size = mDataSet.size
        for (index in size - 1 downTo 0) {
            val chatModel = mDataSet[index]
            if (chatModel != null && chatModel.provider.isQuestionProvider()) {
                return chatModel.questionId.equals(question.questionId)
            }
        }
        return false
    }

    //是否存在回答中的view
    fun hasProcessingItem(): Boolean {
        if (mDataSet.isNullOrEmpty()) return false
        // Presence check only; the index is used just to test for a match.
        val index = mDataSet.indexOfFirst {
            it.provider == SearchAIChatProvider.PROCESSING
        }
        return index >= 0
    }

    /**
     * 根据viewType来绑定可复用内容
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        var holder: SearchAIChatAbsHolder
        // viewType is the provider type value returned by getItemViewType, so each branch matches
        // one provider.
        if (viewType == SearchAIChatProvider.QUESTION_TEXT.type) {
            //  问题
            val binding = ListitemSearchAiChatQuestionBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            holder =
                SearchAIChatQuestionHolder(binding, viewModelStoreOwner, lifecycleOwner)
        } else if (viewType == SearchAIChatProvider.PROCESSING.type) {
            //回答中...
            val binding = ListitemSearchAiChatProcessingBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            holder =
                SearchAIChatProcessingHolder(binding, viewModelStoreOwner, lifecycleOwner)
        } else if (viewType == SearchAIChatProvider.ANSWER_WHATEVER.type) {
            //正常类型
            val binding = ListitemSearchAiChatAnswerNormalBinding.inflate(
                LayoutInflater.from(context), parent, false
            )

            // Only this holder type receives the send-question and login-check listeners.
            holder = SearchAIChatAnswerNormalHolder(binding, viewModelStoreOwner, lifecycleOwner,
                enterViewListener, actionListener
            )
        } else if (viewType == SearchAIChatProvider.ANSWER_FAIL.type) {
            //回答失败
            val binding = ListitemSearchAiChatAnswerFailBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            holder = SearchAIChatAnswerFailHolder(binding, viewModelStoreOwner, lifecycleOwner)
        } else {
            //其它类型
            LogUtils.e(TAG, "xyz--------onCreateViewHolder(): 未实现holder!")
            // Any unhandled type is logged as an error and shown with the question layout rather
            // than failing.
            val binding = ListitemSearchAiChatQuestionBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            holder = SearchAIChatQuestionHolder(binding, viewModelStoreOwner, lifecycleOwner)
        }
        trackHolder(holder)
        return holder
    }

    override fun onViewRecycled(holder: BaseRecyclerViewHolder) {
        super.onViewRecycled(holder)
        LogUtils.d(TAG, "xyz--------onViewRecycled(): ")
        // Runs after the base recycling for every holder type, whichever branch created it.
        holder.recycle()
    }

    /**
     * 获取对应questionId的回答
     */
    fun getAnswerItemByQuestionId(questionId: String?): SearchAIChatModel? {
        // Unlike findAnswerItem, a null or empty id returns null instead of matching answers whose
        // id is null.
        if (mDataSet.isNullOrEmpty() || questionId.isNullOrEmpty()) return null
        val index = mDataSet.indexOfFirst {
            AISearchUtils.isAnswerProvider(it.provider) && it.questionId == questionId
        }
        return if (index >= 0) mDataSet[index] else null
    }

    /**
     * 获取正在处理问题
     */
    fun getPendingQuestion(): SearchAIChatModel? {
        if (mDataSet.isNullOrEmpty()) return null
        val index = mDataSet.indexOfFirst {
            // Takes the lowest-index question whose promptData.questionStatus is 1; a null
            // promptData never matches.
            it.provider.isQuestionProvider() && it.promptData?.questionStatus == 1
        }
        return if (index >= 0) mDataSet[index] else null

    }

    //获取未撤回的回答
    fun getUnwithdrawnAnswer(): SearchAIChatModel? {
        if (mDataSet.isNullOrEmpty()) return null
        val index = mDataSet.indexOfFirst {
            // A row qualifies only if it has an answer provider, non-null answerData and
            // answerStatus 3; a null withdraw counts as not withdrawn because null != 1.
            val isAnswer =
                AISearchUtils.isAnswerProvider(it.provider) && it.answerData?.answerStatus == 3
            val unwithdrawn = isAnswer && it.answerData?.withdraw != 1
            unwithdrawn
        }
        return if (index >= 0) mDataSet[index] else null
    }


    /**
     * Removes only ANSWER_WHATEVER rows for the id, leaving ANSWER_FAIL and other rows in place.
     */
    fun removeAnswerByQuestionId(questionId: String?) {
        if (mDataSet.isNullOrEmpty() || !StringUtils.isNotBlank(questionId)) return
        val index = ArrayList<Int>()
        //遍历数据
        val size = mDataSet.size
        // Indices are gathered from high to low, so removing one never shifts the others. Example:
        // matches at 4 and 1 give [4, 1]; removing 4 first leaves index 1 pointing at the same
        // item.
        for (i in size - 1 downTo 0) {
            val chatBean = mDataSet[i]
            if (chatBean != null && chatBean.provider == SearchAIChatProvider.ANSWER_WHATEVER && chatBean.questionId == questionId) {
                index.add(i)
            }
        }

        //逆推删除、避免丢失index
        if (index.isNotEmpty()) {
            for (i in index) {
                LogUtils.d(TAG, "removeQAByQuestionId(), index = $i")
                mDataSet.removeAt(i)
                notifyItemRemoved(i)
            }
        }
    }

    //删除正在回答view
    fun removeProcessingItem2() {
        // Removes only the lowest-index processing row, even if there is more than one.
        if (mDataSet.isNullOrEmpty()) return
        val index = mDataSet.indexOfFirst {
            it.provider == SearchAIChatProvider.PROCESSING
        }
        if (index >= 0) {
            LogUtils.d(TAG, "xyz--------removeProcessingItem(): $index")
            mDataSet.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    //删除对应问题里的内容
    fun removeQAByQuestionId2(questionId: String?) {
        // Unlike removeAnswerByQuestionId, this removes every row with the id whatever its
        // provider, so the question, its placeholder and its answers all go.
        if (mDataSet.isNullOrEmpty() || !StringUtils.isNotBlank(questionId)) return
        val index = ArrayList<Int>()
        //遍历数据
        val size = mDataSet.size
        // The descending scan gives the same shift-free removal order as in
        // removeAnswerByQuestionId.
        for (i in size - 1 downTo 0) {
            val chatBean = mDataSet[i]
            if (chatBean?.questionId == questionId) {
                index.add(i)
            }
        }
        //逆推删除、避免丢失index
        if (index.isNotEmpty()) {
            for (i in index) {
                LogUtils.d(TAG, "removeQAByQuestionId(), index = $i")
                mDataSet.removeAt(i)
                notifyItemRemoved(i)
            }
        }
    }

    fun setActionListener(listener: LoginChecker?) {
        this.actionListener = listener
    }

    fun setEnterViewListener(list: SearchAIChatEnterView.SendQuestionListener?) {
        this.enterViewListener = list
    }

    /**
     * 更新回答数据
     */
    fun updateAnswer(chatInfo: SearchAIAnswerInfo) {
        if (mDataSet.isNullOrEmpty()) return
        // Index 0 is checked first because new answers are inserted there; otherwise the lowest
        // matching answer index is used.
        val isFirstAnswer =
            AISearchUtils.isAnswerProvider(mDataSet[0].provider) && mDataSet[0].questionId == chatInfo.questionId
        val index = if (isFirstAnswer) 0 else {
            mDataSet.indexOfFirst {
                AISearchUtils.isAnswerProvider(it.provider) && it.questionId == chatInfo.questionId
            }
        }
        if (index >= 0) {
            // The existing model is changed in place and only its row is refreshed; with no
            // matching answer nothing changes.
            mDataSet[index].answerData = chatInfo
            notifyItemChanged(index)
        }
    }

    fun notifyLastAnswerChanged() {
        if (mDataSet.isNullOrEmpty()) return
        // Depends on isLastPosition, which bindHolder sets on an answer bound at position 0. This
        // class never resets the flag, so the lowest-index flagged answer is refreshed.
        val index = mDataSet.indexOfFirst {
            it?.isLastPosition == true && AISearchUtils.isAnswerProvider(it.provider)
        }
        if (index >= 0) notifyItemChanged(index)
    }

    /**
     * 设置itemType，区分问、答、打招呼
     */
    override fun getItemViewType(position: Int): Int {
        // An empty list or an out-of-range position falls back to the base type.
        if (mDataSet.isNullOrEmpty() || position >= mDataSet.size)
            return super.getItemViewType(position)
        return mDataSet[position]!!.provider.type
    }

    /**
     * 主要绑定内容数据
     */
    override fun bindHolder(holder: BaseRecyclerViewHolder, position: Int) {
        LogUtils.d(TAG, "xyz--------onBindViewHolder(): ")
        if (holder is SearchAIChatAbsHolder) {
            // Recomputed on every bind, because inserts and removals change which position is the
            // top one.
            val isTopOneExceptGreet = isTopOneExceptGreet(position)
            holder.setIsTopOneExceptGreet(isTopOneExceptGreet)
        }
        //第一条数据需要设置isLastPosition字段
        if (position == 0) {
            if (CollectionUtils.isNotEmpty(mDataSet)) {
                val modle = mDataSet[0]
                if (AISearchUtils.isAnswerProvider(modle.provider)) modle.isLastPosition = true
            }
        } else {
            val holderIsNormal = holder is SearchAIChatAnswerNormalHolder
        }
        // The base bind runs last, so the holder already has the top-one flag and the model its
        // isLastPosition.
        super.bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row tag is set before binding; the cast holds because onCreateViewHolder only
        // creates BaseRecyclerViewHolder subclasses.
        NBSActionInstrumentation.setRowTagForList(holder, position)
        bindHolder(holder as BaseRecyclerViewHolder, position)
    }

    /**
     * 获取与questionId对应的回答内容
     */
    fun findAnswerItem(questionId: String?): SearchAIChatModel? {
        if (mDataSet.isNullOrEmpty()) return null
        mDataSet.forEach {
            if (AISearchUtils.isAnswerProvider(it.provider) && it.questionId == questionId) {
                return it
            }
        }
        return null
    }

    /**
     * 获取对应questionId的问题
     */
    fun findQuestionItem(questionId: String?): SearchAIChatModel? {
        if (mDataSet.isNullOrEmpty()) return null
        mDataSet.forEach {
            if (it.provider.isQuestionProvider() && it.questionId == questionId) {
                return it
            }
        }
        return null
    }

    /**
     * 处理最终答案
     *1.添加答案
     *2.删除正在回答（bingo）
     *3.通知问题更新
     * @param addAfter    是否立即更新问题所在列表
     */
    fun handleAnswerItem(answerItem: SearchAIChatModel?, addAfter: Boolean) {
        // An empty list returns at once, so an answer is never inserted into an empty adapter by
        // this method.
        if (mDataSet.isNullOrEmpty()) return
        //删除“正在回答”
        removeProcessingItem2()
        //添加回答（插入第一个位置，倒序排列）
        if (answerItem != null) {
            LogUtils.d(TAG, "xyz--------handlerAnswerItem(): addData")
            insertItem(answerItem, 0)
        }
        //addAfter为false时，通知对应的提问刷新
        if (!addAfter) {
            // A null answerItem makes this match questions whose id is null.
            val index = mDataSet.indexOfFirst {
                it.provider.isQuestionProvider() &&
                        it.questionId == answerItem?.questionId
            }
            if (index >= 0) notifyItemChanged(index)
        }
    }

    fun hasQuestionItem(): Boolean {
        var hasQuestion = false
        // return@forEach only ends the current lambda call, so the whole list is still walked; the
        // flag stays true once set.
        if (CollectionUtils.isNotEmpty(mDataSet)) mDataSet.forEach {
            if (it.provider.isQuestionProvider()) {
                hasQuestion = true
                return@forEach
            }
        }
        return hasQuestion
    }

    fun hasPendingQuestion(): Boolean {
        var hasQuestion = false
        // Same full walk as hasQuestionItem, but a match also needs promptData.questionStatus
        // equal to 1, the same test getPendingQuestion uses.
        if (CollectionUtils.isNotEmpty(mDataSet)) mDataSet.forEach {
            if (it.provider.isQuestionProvider()) {
                val promptData = it.promptData
                if (promptData != null && promptData.questionStatus == 1) {
                    hasQuestion = true
                    return@forEach
                }
            }
        }
        return hasQuestion
    }

    fun addAnswerItem(answerModel: SearchAIChatModel, position: Int) {
        // The position goes to insertItem unchanged, with no range check here.
        insertItem(answerModel, position)
    }

    /**
     * 插入“正在回答”
     */
    fun insertProcessingItem2(processingModel: SearchAIChatModel) {
        LogUtils.d(TAG, "xyz--------insertProcessingItem(): ${processingModel.questionId}")
        // Inserted at index 0, where handleAnswerItem later expects to find and remove it.
        insertItem(processingModel, 0)
    }

    /**
     * 插入提问、正在回答..
     * 倒序展示
     */
    fun insertQuestionItem2(question: SearchAIChatModel, processingModel: SearchAIChatModel) {
        // Processing comes first so it lands at index 0 and the question at index 1, keeping
        // newest first.
        val list = arrayListOf(processingModel, question)
        LogUtils.d(TAG, "xyz--------insertQuestionItem(): ${question.questionId}")
        // The greeting is removed only when the list already has items; an empty adapter is filled
        // through setData instead.
        if (itemCount > 0) {
            this.removeGreetItem()
            insertItems(list, 0)
        } else {
            this.setData(list)
        }
    }

    fun attachRecyclerView(view: RecyclerView?) {
    }

    companion object {
        private const val TAG = "SearchAIChatAdapter"
    }
}
