/*
 * Renders one streamed AI answer as a vertical stack of child views inside contentLayout, one view
 * per answer item, chosen by the item's show type. checkNextItem walks itemList from
 * currentShowIndex, appends views, and pauses at any text or think view whose typing animation is
 * still running. LiveData observers registered in init resume that walk when a streamed update
 * arrives, when a think or body animation ends, or when the answer is stopped or fails. Once every
 * item is shown and the answer is finished or stopped, the holder marks the model as displayed and
 * posts the question id. bind, reset and the observers all share the index and map fields below,
 * so they must stay in step.
 */
package com.sohu.ai.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.control.util.SearchAiManager
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerAlbumBinding
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerPlaylistBinding
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerSingleAlbumBinding
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerSinglePlaylistBinding
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerSingleVideoBinding
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerVideoBinding
import com.sohu.ai.databinding.ListitemSearchAiChatAnswerNormalBinding
import com.sohu.ai.databinding.ListitemSearchAiLeftPicRightTextBinding
import com.sohu.ai.databinding.ListitemSearchUiSingleUserBinding
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAIAnswerInfo
import com.sohu.ai.models.SearchAIAnswerItem
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.ui.login.check.LoginChecker
import com.sohu.ai.ui.template.view.SearchAiAnswerAlbumView
import com.sohu.ai.ui.template.view.SearchAiAnswerSingleVideoUI
import com.sohu.ai.ui.template.view.SearchAiAnswerVideoUI
import com.sohu.ai.ui.template.view.SearchAiHorLeftVideoUI
import com.sohu.ai.ui.template.view.SearchAiSingleUserUI
import com.sohu.ai.ui.template.view.SearchAiTextView
import com.sohu.ai.ui.template.view.SearchAiThinkTextView
import com.sohu.ai.ui.template.view.SearchAIAnswerPlaylistUI
import com.sohu.ai.ui.template.view.SearchAIAnswerSinglePlaylistUI
import com.sohu.ai.ui.template.view.SearchBaseAiTextView
import com.sohu.ai.ui.template.view.SingleAlbumAnswerUI
import com.sohu.ai.ui.view.SearchAIChatEnterView
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

/**
 * Observers are registered once per holder instance but the holder is rebound to different models,
 * so every callback filters on the current model's question id before acting.
 */
class SearchAIChatAnswerNormalHolder(
    val viewBinding: ListitemSearchAiChatAnswerNormalBinding,
    viewModelStoreOwner: ViewModelStoreOwner?,
    lifecycleOwner: LifecycleOwner?,
    val mISendQuestion: SearchAIChatEnterView.SendQuestionListener?,
    val mICheckLogin: LoginChecker?
) : SearchAIChatAbsHolder(viewBinding, viewModelStoreOwner, lifecycleOwner) {
    companion object {
        private const val TAG = "SearchAIChatAnswerNormalHolder"
    }

    /**
     * The question id, local-history flag and action type from the last bind; bind compares them
     * with the new model to decide whether the rendered views can be kept.
     */
    private var mPrevQuestionId: String? = null
    private var mPrevFromLocal = false
    private var mPrevActionType = 0

    /**
     * The items being rendered; the streaming observer replaces this with each update, so it can
     * grow or shrink between calls to checkNextItem.
     */
    var itemList: List<SearchAIAnswerItem>? = null
    /**
     * Index of the next item to render; it advances past blank or unbuildable items too, so it can
     * run ahead of the number of views added.
     */
    var currentShowIndex = 0
    /**
     * prevShowIndex is the index of the last item that produced a view, and the streaming observer
     * uses it to find that view again; the -999 type matches no padding rule, so the first item is
     * laid out as having no predecessor.
     */
    var prevShowIndex = 0
    var prevItemShowType = -999
    /**
     * Maps item index to the view built for it; blank items leave gaps in the keys, so they need
     * not match child positions in contentLayout.
     */
    private val mItemViewMap = LinkedHashMap<Int, View>()
    /**
     * Read once at construction and used for any item that no special spacing rule below covers.
     */
    private var defaultItemPaddingTop =
        rootView.resources.getDimensionPixelSize(R.dimen.ai_chat_answer_padding_top)

    /**
     * Appends views for items from currentShowIndex until one still has a running text animation
     * or the list ends. Example: items [9, 1, 2] with the think view still animating adds only the
     * think view, sets isAnswerAnimaCompleted to false and returns with currentShowIndex 1; the
     * think-end observer later calls this with true and rendering resumes at index 1.
     * isFromAnimEnd is true only from the animation-end observers and forces the completion check
     * even when nothing is left to render.
     */
    private fun checkNextItem(isFromAnimEnd: Boolean) {
        // If the loop does not run, because the list is empty or already fully rendered, this
        // keeps the caller's value, so a false caller skips the completion check below.
        var fromAnimEnd = isFromAnimEnd
        LogUtils.d(
            TAG, "fyf--------checkNextItem(): start " +
                    ", fromAnimEnd = " + isFromAnimEnd +
                    ", currentShowIndex = " + currentShowIndex +
                    ", questionId = " + mModel?.questionId + ", mModel?.answerStoped=" + mModel?.answerStoped
        )
        if (CollectionUtils.isNotEmpty(itemList)) {
            if (currentShowIndex < itemList!!.size) {
                // Each pass renders one item; the loop exits early through return or break when an
                // item's animation must finish first.
                while (currentShowIndex < itemList!!.size) {
                    val item = itemList!![currentShowIndex]
                    val inflater = LayoutInflater.from(rootView.context)
                    LogUtils.d(
                        TAG, "checkNextItem index = " + currentShowIndex +
                                ", showType = " + item.getShowType() +
                                ", content = " + item.getContent()
                    )
                    // Blank content yields no view, but the index still advances below, so the
                    // item is skipped for good rather than retried.
                    val childView: View? = if (StringUtils.isBlank(item.getContent())) {
                        LogUtils.e(TAG, "checkNextItem content isBlank!")
                        null
                    } else when (item.getShowType()) {
                        // SearchAIAnswerItem#getShowType()
                        // 图文
                        1 -> getShowTypeTextView(item)
                        // 思考文本
                        9 -> getShowTypeThinkView(item)
                        2 -> getShowTypeAlbum(
                            item.getContent(),
                            inflater, item.getRealContentReadOnly()
                        ).rootView
                        // 视频列表（横滑）
                        3 -> getShowTypeVideoListView(
                            item.getContent(),
                            inflater, item.getRealContentReadOnly()
                        ).rootView
                        15, 16 -> getShowTypeSingleVideo(
                            item.getContent(),
                            inflater, item.getRealContentReadOnly()
                        ).rootView
                        // 播放列表
                        5 -> getShowTypePlayList(
                            item.getContent(),
                            inflater,
                            item.getRealContentReadOnly()
                        ).rootView
                        // 单个专辑
                        13, 14 -> getShowTypeSingleAlbum(
                            item.getContent(),
                            inflater, item.getRealContentReadOnly()
                        ).rootView
                        18, 19 -> getShowTypeSinglePlayList(
                            item.getContent(),
                            inflater,
                            item.getRealContentReadOnly()
                        ).rootView

                        17 -> getShowTypeSingleUserView(
                            item.getContent(),
                            inflater,
                            item.getRealContentReadOnly()
                        ).rootView

                        else -> {
                            LogUtils.e(
                                TAG, "fyf-----checkNextItem()--有未处理case = " + item.getShowType()
                            )
                            null
                        }
                    }

                    // Spacing depends on the previous rendered type. Example: a type 3 item at
                    // index 2 after a type 17 item gets ai_chat_answer_child_margin_start, while a
                    // type 1 item after a type 8 item gets ai_chat_answer_child_margin_bottom.
                    if (childView != null) {
                        // A type 1 item that directly follows a type 9 item keeps whatever top
                        // padding its own view set.
                        if (!(item.getShowType() == 1 && prevItemShowType == 9)) {
                            // The first item always gets zero top padding, whatever its type.
                            val paddingTop: Int = if (currentShowIndex == 0) {
                                0
                            } else if (item.getShowType() == 3 && (prevItemShowType == 4 || prevItemShowType == 17)) {
                                childView.resources.getDimensionPixelSize(R.dimen.ai_chat_answer_child_margin_start)
                            } else if (item.getShowType() == 4 || item.getShowType() == 17) {
                                childView.resources.getDimensionPixelSize(R.dimen.ai_chat_answer_child_margin_top)
                            } else if ((item.getShowType() == 1 || item.getShowType() == 9) && prevItemShowType == 8) {
                                childView.resources.getDimensionPixelSize(R.dimen.ai_chat_answer_child_margin_bottom)
                            } else if (item.getShowType() == 9 && prevItemShowType == 1) {
                                childView.resources.getDimensionPixelSize(R.dimen.ai_chat_answer_child_margin_end)
                            } else {
                                defaultItemPaddingTop
                            }
                            childView.setPadding(
                                childView.paddingLeft,
                                paddingTop,
                                childView.paddingRight,
                                childView.paddingBottom
                            )
                        }
                        // These steps run only for a real view, so prevItemShowType and
                        // prevShowIndex always describe the last item actually shown, never a
                        // skipped one.
                        viewBinding.contentLayout.addView(childView)
                        prevItemShowType = item.getShowType()
                        prevShowIndex = currentShowIndex
                        mItemViewMap[prevShowIndex] = childView
                    }

                    // The index is advanced before the animation check, so when the method returns
                    // early the animating item counts as shown and the next call starts after it.
                    currentShowIndex++
                    if (childView != null && hasAnimEffect(item.getShowType())) {
                        // 包含文字动画
                        if (childView is SearchBaseAiTextView) {
                            // For types 1 and 9 the text view reports whether its typing animation
                            // has already finished, for example when the content was short or came
                            // from history.
                            val isAnimEnd = childView.hasAnimationCompleted()
                            if (!isAnimEnd) {
                                // 文字动画没有完成，不再处理下一个item
                                LogUtils.e(
                                    TAG, "checkNextItem(): set AnswerAnimaCompleted = false"
                                )
                                mModel?.isAnswerAnimaCompleted = false
                                // Rendering stops here; resuming relies on an animation-end or
                                // data observer calling checkNextItem again.
                                return
                            }
                        } else {
                            LogUtils.e(TAG, "checkNextItem(): hasAnimEffect 未处理的控件")
                            // A view of an animated type that is not a SearchBaseAiTextView cannot
                            // report its animation, so the walk stops here with the completion
                            // check enabled.
                            fromAnimEnd = true
                            break
                        }
                    }
                    // Any item that did not stop the walk enables the completion check once the
                    // loop ends.
                    fromAnimEnd = true
                }
            }
        }

        // The display is complete only when either the answer is finished (isFinish 1) and its
        // animation has completed, or the user stopped it; otherwise this returns and waits for a
        // later call.
        if (fromAnimEnd) {
            LogUtils.d(
                TAG, "fyf--------checkNextItem(): hasRender" +
                        ", isFinish = " + mModel?.answerData?.isFinish +
                        ", isAnswerAnimaCompleted = " + mModel?.isAnswerAnimaCompleted +
                        ", answerStoped=" + mModel?.answerStoped
            )
            val isFinish = mModel?.answerData != null && mModel?.answerData?.isFinish == 1
            val animaCompletedAndIsFinish = isFinish && mModel?.isAnswerAnimaCompleted == true
            if (!animaCompletedAndIsFinish) {
                if (mModel?.answerStoped != true) return
            }

            // Even after finishing, display is done only if every item index has been consumed;
            // with items still pending, nothing is posted.
            if (itemList.isNullOrEmpty() || currentShowIndex >= (itemList?.size ?: 0)) {
                mModel?.isAnswerDisplayDone = true
                // The display-done flag is set for any question, but the end event is posted only
                // for the question the manager reports as current, so older answers finishing late
                // do not signal.
                if (SearchAiManager.getInstance().isCurrentQuestion(mModel?.questionId)) {
                    LogUtils.d(
                        TAG,
                        "checkNextItem(): post DisplayEndLiveData " + mModel?.questionId
                    )
                    mViewModel?.aiAnswerDisplayEndLiveData?.postValue(mModel?.questionId)
                } else {
                    LogUtils.d(
                        TAG,
                        "checkNextItem(): not current question " + mModel?.questionId
                    )
                }
            }
        }
    }

    // The card builders take item nullable: only text items carry a parsed model, the cards parse
    // their content.
    private fun getShowTypeAlbum(
        content: String,
        inflate: LayoutInflater,
        item: SearchAIAnswerBaseItem?
    ): SearchAiAnswerAlbumView {
        // Each card builder inflates its binding without a parent, copies the model id into
        // displayState (0 without a model), lets the card parse the raw content, then fills its
        // views; checkNextItem adds only the returned card's rootView.
        LogUtils.d(TAG, "getShowTypeVideoListView")

        val vb = LayoutAiSearchFreeAnswerAlbumBinding.inflate(inflate)

        val albumView =
            SearchAiAnswerAlbumView(vb)
        albumView.displayState = mModel?.modelId ?: 0
        albumView.parseAlbumContent(content, item)
        albumView.fillChildView()
        return albumView
    }

    private fun getShowTypeLeftVideo(
        content: String,
        inflater: LayoutInflater,
        item: SearchAIAnswerBaseItem?
    ): SearchAiHorLeftVideoUI {
        LogUtils.d(TAG, "getShowTypeLeftVideo")

        // Built the same way as the other cards: inflate, set displayState, parse the content with
        // the optional parsed item, then fill the views.
        val vb = ListitemSearchAiLeftPicRightTextBinding.inflate(inflater)
        val view: SearchAiHorLeftVideoUI = SearchAiHorLeftVideoUI(vb)
        view.displayState = mModel?.modelId ?: 0
        view.parseVideoInfo(content, item)
        view.fillViews()
        return view
    }

    private fun getShowTypePlayList(
        content: String, inflater: LayoutInflater, item: SearchAIAnswerBaseItem?
    ): SearchAIAnswerPlaylistUI {
        LogUtils.d(TAG, "getShowTypePlayList")

        // The playlist card receives the content through onReceiveInfo rather than a parse method,
        // then fills its child views.
        val vb = LayoutAiSearchFreeAnswerPlaylistBinding.inflate(inflater)
        val view = SearchAIAnswerPlaylistUI(vb)
        view.displayState = mModel?.modelId ?: 0
        view.onReceiveInfo(content, item)
        view.fillChildViews()
        return view
    }

    private fun getShowTypeVideoListView(
        content: String, inflate: LayoutInflater, item: SearchAIAnswerBaseItem?
    ): SearchAiAnswerVideoUI {
        LogUtils.d(TAG, "getShowTypeVideoListView")

        val vb = LayoutAiSearchFreeAnswerVideoBinding.inflate(inflate)

        val view = SearchAiAnswerVideoUI(vb)
        view.displayState = mModel?.modelId ?: 0
        view.onReceiveInfo(content, item)
        view.fillChildView()
        return view
    }

    private fun getShowTypeSinglePlayList(
        content: String, inflate: LayoutInflater, item: SearchAIAnswerBaseItem?
    ): SearchAIAnswerSinglePlaylistUI {
        LogUtils.d(TAG, "getShowTypeSinglePlayList")

        val vb = LayoutAiSearchFreeAnswerSinglePlaylistBinding.inflate(inflate)

        // The single-playlist card takes the content through onReceiveInfo6 before filling its
        // child views.
        val view = SearchAIAnswerSinglePlaylistUI(vb)
        view.displayState = mModel?.modelId ?: 0
        view.onReceiveInfo6(content, item)
        view.fillChildView()
        return view
    }

    private fun getShowTypeSingleAlbum(
        content: String, inflate: LayoutInflater, item: SearchAIAnswerBaseItem?
    ): SingleAlbumAnswerUI {
        LogUtils.d(TAG, "getShowTypeSingleAlbum")

        val vb = LayoutAiSearchFreeAnswerSingleAlbumBinding.inflate(inflate)

        val view = SingleAlbumAnswerUI(vb)
        view.displayState = mModel?.modelId ?: 0
        view.onReceiveInfo(content, item)
        view.fillChildView()
        return view
    }

    private fun getShowTypeSingleVideo(
        content: String, inflate: LayoutInflater, item: SearchAIAnswerBaseItem?
    ): SearchAiAnswerSingleVideoUI {
        LogUtils.d(TAG, "getShowTypeSingleVideo")
        val vb = LayoutAiSearchFreeAnswerSingleVideoBinding.inflate(inflate)
        val view = SearchAiAnswerSingleVideoUI(vb)
        view.displayState = mModel?.modelId ?: 0
        view.onReceiveInfo(content, item)
        view.fillChildView()
        return view
    }

    private fun getShowTypeSingleUserView(
        content: String, inflate: LayoutInflater, item: SearchAIAnswerBaseItem?
    ): SearchAiSingleUserUI {
        LogUtils.d(TAG, "getShowTypeSingleUserView")

        // The single-user card binds its child views after parsing, in the same order as the other
        // cards.
        val vb = ListitemSearchUiSingleUserBinding.inflate(inflate)

        val view = SearchAiSingleUserUI(vb)
        view.displayState = mModel?.modelId ?: 0
        view.parseVideoInfo(content, item)
        view.bindChildViews()
        return view
    }

    /**
     * Builds the animated text view for type 1 items and wires it to the shared view model so it
     * can take part in the animation-end events observed in init.
     */
    private fun getShowTypeTextView(item: SearchAIAnswerItem): View? {
        val view = SearchAiTextView(rootView.context)

        try {
            view.searchAIViewModel(mViewModel)
            mModel?.let {
                view.setAIChatModel(it, item)
                view.onReceiveInfo(item)
                view.fillContentView()
                updateContainerWidthSetting()
            }
            // Without a model the view is returned unbound; any exception while binding yields
            // null, so checkNextItem skips the item and moves on.
            return view
        } catch (e: Exception) {
            LogUtils.e(TAG, "getShowTypeTextView(): Exception", e)
            return null
        }
    }

    /**
     * Same flow as the text view but for type 9 thinking content, whose animation end is reported
     * through aiThinkAnimEndLiveData.
     */
    private fun getShowTypeThinkView(item: SearchAIAnswerItem): View? {
        val view = SearchAiThinkTextView(rootView.context)
        try {
            view.searchAIViewModel(mViewModel)
            mModel?.let {
                view.setAIChatModel(it, item)
                view.onReceiveInfo(item)
                view.fillContentView()
                updateContainerWidthSetting()
            }
            return view
        } catch (e: Exception) {
            LogUtils.e(TAG, "getShowTypeThinkView(): Exception", e)
            return null
        }
    }

    /**
     * Shared by the stop and exception observers: tells every text view in the container that the
     * answer ended abnormally, then saves the question model together with this holder's answer
     * model. It does nothing if the holder has no model.
     */
    private fun handleAnswerException(questionModel: SearchAIChatModel) {
        mModel?.let { answerModel ->
            LogUtils.d(TAG, "fyf--------handleAnswerException(): ")

            updateContainerWidthSetting()

            val childCount: Int = viewBinding.contentLayout.childCount
            for (i in 0 until childCount) {
                val contentChild: View = viewBinding.contentLayout.getChildAt(i)
                if (contentChild is SearchBaseAiTextView) {
                    contentChild.onAnswerException()
                }
            }

            mViewModel?.saveAnswerToDb(questionModel, answerModel)
        }
    }

    /**
     * Binds a chat model; views are rebuilt only when the question id, action type or
     * local-history flag differs from the last bind, otherwise the existing views are kept and
     * only their waiting animations are stopped.
     */
    override fun bind(vararg models: Any?) {
        super.bind(*models)
        if (models.isNotEmpty() && models[0] is SearchAIChatModel) {
            mModel = models[0] as SearchAIChatModel

            val nowActionType = mModel?.answerData?.actionType ?: 0
            // Example: rebinding the same question id with the same action type and history flag
            // gives false, so the partly rendered answer and its running animation state survive a
            // list refresh.
            val needResetRender: Boolean = mPrevQuestionId != mModel?.questionId
                    || nowActionType != mPrevActionType
                    || mModel?.fromLocalDBHistory != mPrevFromLocal

            LogUtils.d(
                TAG, "fyf--------bind(): needResetRender=" + needResetRender
                        + ", mPrevQuestionId = " + mPrevQuestionId
                        + ", newQuestionId = " + mModel?.questionId
                        + ",mPrevActionType = " + mPrevActionType
                        + ", nowActionType = " + nowActionType
            )

            if (!needResetRender) {
                stopTextWaitingAnim()
            }

            // The new keys are stored before rendering, so a render started from this bind
            // compares against them on the next bind.
            mPrevQuestionId = mModel?.questionId
            mPrevFromLocal = (mModel?.fromLocalDBHistory == true)
            mPrevActionType = mModel?.answerData?.actionType ?: 0

            mModel?.let {
                // The common info is built before rendering so the item views can read it during
                // binding.
                it.buildAnswerItemCommonInfo()
                fillAnswerContentView(needResetRender)

                // The extra text view is shown only when hasGenerateTitleTips is 1; a missing
                // answerData hides it.
                val hasGenerateTitleTips =
                    (it.answerData != null && it.answerData?.hasGenerateTitleTips == 1)
                ViewUtils.setViewVisibility(
                    viewBinding.textView, if (hasGenerateTitleTips) View.VISIBLE else View.GONE
                )
            }
        }
    }

    /**
     * Only a reset render does work: the type sentinel, index, container and view map are cleared
     * together, then the new item list is walked from index 0. Leaving any one of them stale would
     * mix views from the old answer with the new list.
     */
    protected fun fillAnswerContentView(needResetRender: Boolean) {
        mModel?.let {
            if (needResetRender) {
                LogUtils.d(TAG, "fyf--------fillAnswerContentView(): questionIsChanged " + it.questionId)
                prevItemShowType = -999
                currentShowIndex = 0
                viewBinding.contentLayout.removeAllViews()
                mItemViewMap.clear()
                itemList = it.answerData?.items
                checkNextItem(false)
            }
        }
    }

    /**
     * After recycling, the cleared keys make the next bind count as a changed question, so the
     * views are rebuilt.
     */
    override fun recycle() {
        super.recycle()
        reset()
    }

    /**
     * Returns every render field to its initial value and empties both the container and the
     * index-to-view map, mirroring the start of a reset render.
     */
    private fun reset() {
        LogUtils.d(TAG, "fyf--------reset(): $mPrevQuestionId")
        mPrevQuestionId = null
        mPrevFromLocal = false
        mPrevActionType = 0
        itemList = null
        currentShowIndex = 0
        prevShowIndex = 0
        prevItemShowType = -999
        mItemViewMap.clear()
        viewBinding.contentLayout.removeAllViews()
    }

    /**
     * Stops the waiting animation of each text view currently in the container; non-text cards are
     * left alone.
     */
    private fun stopTextWaitingAnim() {
        val childCount: Int = viewBinding.contentLayout.childCount
        for (i in 0 until childCount) {
            val contentChild: View = viewBinding.contentLayout.getChildAt(i)
            if (contentChild is SearchBaseAiTextView) {
                contentChild.stopWaitAnimation()
            }
        }
    }

    /**
     * Only types 1 and 9 are built as animated text views, so only they can pause the rendering
     * walk.
     */
    private fun hasAnimEffect(showType: Int): Boolean {
        return showType == 1 || showType == 9
    }

    /**
     * Handles each streamed update for this holder's question: the answer data and item list are
     * replaced in place, then rendering either continues past the last shown item or feeds the new
     * text into the view still animating.
     */
    private val handleDataInProcessingObserver = Observer<SearchAIAnswerInfo> { info ->
        if (info.questionId.equals(mModel?.questionId)) {
            LogUtils.d(TAG, "fyf--------handleDataInProcessingObserver(): ")
            mModel?.run {
                this.answerData = info
                itemList = this.answerData?.items
                this.buildAnswerItemCommonInfo()

                // If the update has fewer items than the last shown index, the list was replaced
                // and shortened, so rendering falls back to checkNextItem, which only renders from
                // currentShowIndex on.
                if (prevShowIndex >= (itemList?.size ?: 0)) {
                    // 整个数据被提前全量覆盖，且删除了部分数据
                    LogUtils.d(TAG, "onReceiveInfo: 可能发生了撤回，checkNextItem")
                    checkNextItem(false)
                } else if (mItemViewMap.containsKey(prevShowIndex)) {
                    val itemView = mItemViewMap[prevShowIndex]
                    if (itemView is SearchBaseAiTextView) {
                        if (isNeedRestartAnim()) {
                            (itemView as SearchBaseAiTextView).resetAnimState()
                        }
                        // A finished animation on a partial update means the last item is fully
                        // typed, so the walk can move on to new items.
                        if (itemView.hasAnimationCompleted() && !this.isStaticReplaceAll()) {
                            LogUtils.d(
                                TAG, ("onReceiveInfo: 文字动画已完成，非全量覆盖，checkNextItem")
                            )
                            checkNextItem(false)
                        } else {
                            LogUtils.d(
                                TAG,
                                "onReceiveInfo: 文字动画没有完成，checkNextItem"
                            )
                            // Otherwise the same view takes the updated item content and continues
                            // or restarts its animation instead of a new view being created.
                            itemView.onReceiveInfo(itemList?.get(prevShowIndex))
                            itemView.startAnimationOnReceiveInfo(itemList?.get(prevShowIndex))
                        }
                    } else {
                        LogUtils.d(TAG, "onReceiveInfo: 不是文字动画，checkNextItem")
                        checkNextItem(false)
                    }
                } else {
                    // Without a view for the last index, for example when that item was blank,
                    // rendering simply continues from currentShowIndex.
                    LogUtils.d(TAG, "onReceiveInfo: 上一个itemView为空，checkNextItem")
                    checkNextItem(false)
                }
            }
        } else {
            LogUtils.d(
                TAG,
                "fyf--------handleDataInProcessingObserver(): Not my question, I am " + mModel?.questionId
            )
        }
    }

    /**
     * This init block must stay below handleDataInProcessingObserver, because Kotlin runs property
     * initializers and init blocks in textual order and the observer must already be assigned when
     * it is registered here. Nothing is observed without a lifecycle owner.
     */
    init {
        if (lifecycleOwner != null) {
            LiveDataBus.get().with("AI_SEARCH_HANDLE_DATA", SearchAIAnswerInfo::class.java)
                .observe(lifecycleOwner, handleDataInProcessingObserver)
            // When the think animation for this question ends, the answer counts as
            // animation-complete and rendering resumes from the next item with the completion
            // check enabled.
            mViewModel?.aiThinkAnimEndLiveData?.observe(lifecycleOwner, Observer<SearchAIAnswerItem> { item ->
                val questionId = mModel?.answerData?.questionId
                if (item.commonInfo.questionId == questionId) {
                    LogUtils.e(
                        TAG, "ThinkEndObserver: questionId:" + questionId +
                                ", reasoning_answer:" + item.getContent() +
                                ", answer items size:" + mModel?.answerData?.items?.size +
                                ", finish: " + mModel?.answerData?.isFinish
                    )
                    mModel?.isAnswerAnimaCompleted = true
                    checkNextItem(true)
                    updateContainerWidthSetting()
                } else {
                    LogUtils.d(TAG, "ThinkEndObserver: questionId:$questionId")
                }
            })
            // The body-animation end event carries only a question id; a match lets checkNextItem
            // finish the display if all items are shown.
            mViewModel?.aiAnswerBodyAnimEndLiveData?.observe(lifecycleOwner, Observer<String> { endQuestionId ->
                val questionId = mModel?.answerData?.questionId
                LogUtils.d(TAG, "AnswerEndObserver: questionId:$questionId, it:$endQuestionId")
                if (endQuestionId == questionId) {
                    mModel?.isAnswerAnimaCompleted = true
                    checkNextItem(true)
                }
            })
            // Stopping forces the finished, liked-allowed and display-done state, so the answer is
            // saved as complete even though streaming ended early.
            mViewModel?.stopQuestionLiveData?.observe(lifecycleOwner, Observer<SearchAIChatModel> { model ->
                val questionId = mModel?.answerData?.questionId
                LogUtils.d(TAG, "StopObserver: questionId:$questionId, it:$model")
                if (questionId != null && model.questionId == questionId) {
                    mModel?.let {
                        it.answerStoped = true
                        it.isAnswerDisplayDone = true
                        it.answerData?.isFinish = 1
                        it.answerData?.allowLike = 1
                        handleAnswerException(model)
                    }
                }
            })
            // An exception only notifies the text views and saves the answer; unlike a stop, it
            // leaves the finish and display flags unchanged.
            mViewModel?.exceptionQuestionLiveData?.observe(lifecycleOwner, Observer<SearchAIChatModel> { model ->
                val questionId = mModel?.answerData?.questionId
                LogUtils.d(TAG, "exceptionObserver: questionId:$questionId, it:$model")
                if (questionId != null && model.questionId == questionId) {
                    handleAnswerException(model)
                }
            })
        }
    }

    private fun updateContainerWidthSetting() {
    }
}
