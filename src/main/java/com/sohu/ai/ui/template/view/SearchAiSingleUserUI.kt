/*
 * Shows a user card with an avatar, a name, a video-count tip and a grid of that user's videos.
 * parseVideoInfo sets user, and bindChildViews draws the card from it. Tapping the card or one of
 * its videos opens an actionUrl in the video app. This happens at once when
 * AppPrefs.isDeviceLogEnabled is true; otherwise a confirmation dialog opens the URL after
 * onConfirm. Each tap also sends action log 91135 with showtype 17. Screen-status changes update
 * the grid's span count and refresh its item decorations.
 */
package com.sohu.ai.ui.template.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.R
import com.sohu.ai.databinding.ListitemSearchUiSingleUserBinding
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAIChatUser
import com.sohu.ai.models.SearchAiVideoInfoModel
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.ui.adapter.SearchAIChatAnswerVideoAdapter
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.ai.control.action.VideoAppLauncher
import com.sohu.ai.ui.view.recyclerview.listeners.AiSearchGridTopItemDecoration

class SearchAiSingleUserUI constructor(viewBinding: ListitemSearchUiSingleUserBinding) :
    SearchAIAnswerFreeCombinationUI<ListitemSearchUiSingleUserBinding>(viewBinding) {
    override fun shouldObserveScreenStatus(): Boolean {
        return true
    }

    private val tag = "SearchAiAnswerSingleUserUI"

    /**
     * Filled in by parseVideoInfo. The click listener set up in init reads this field at click
     * time, so a later parse changes the URL it opens.
     */
    private var user: SearchAIChatUser? = null

    override fun getViewTypeId(): Int {
        return 4
    }

    init {
        val context = viewBinding.root.context
        // The listener is set only once, in init, and reads user each time it fires, so it still
        // works after the card is rebound.
        viewBinding.root.setOnClickListener(ClickProxy { _ ->
            if (AppPrefs.isDeviceLogEnabled(context)) {
                if(VideoAppLauncher.openInVideoApp(context, user?.actionUrl)){
                    LogUtils.d(tag, "showType = 17, click user item success")
                }
            } else {
                UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                    override fun onConfirm() {
                        if(VideoAppLauncher.openInVideoApp(context, user?.actionUrl)){
                            LogUtils.d(tag, "showType = 17, click user item success")
                        }
                        // isCollapsed is the outer UI's field, last set by onNoHintChanged. When
                        // the no-hint toggle was reported as on, a preference is stored with
                        // setOaidStored.
                        if (isCollapsed) {
                            AppPrefs.setOaidStored(context, true)
                        }
                    }

                    override fun onNoHintChanged(isCollapsed: Boolean) {
                        this@SearchAiSingleUserUI.isCollapsed = isCollapsed
                    }
                })
            }
            // The report is sent on every click, even before the dialog is answered and whether or
            // not the app actually opens.
            reportUserClick()
        })

    }

    private fun reportUserClick() {
            val mapConfig = HashMap<String, String>()
            mapConfig["showtype"] = "17"
            // displayState is sent as its string form.
            mapConfig["model"] = displayState.toString()
            UserActionStatistUtil.sendMappedActionLog(91135, mapConfig)
    }


    /**
     * Only context, videoList and position are read. position picks the tapped video from
     * videoList.
     */
    private fun onVideoItemClick(
        context: Context, videoList: List<SearchAiVideoInfoModel>, holder: BaseRecyclerViewHolder,
        v: View?, objId: Long, position: Int, subPosition: Int
    ) {
        if (AppPrefs.isDeviceLogEnabled(context)) {
            val model = videoList[position]
            if(VideoAppLauncher.openInVideoApp(context, model.actionUrl)){
                LogUtils.d(tag, "showType = 17, click video item success, position = $position")
            }
        } else {
            UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                override fun onConfirm() {
                    // The list is indexed when the dialog is confirmed, using the list captured
                    // when the adapter was built.
                    if(VideoAppLauncher.openInVideoApp(context, videoList[position].actionUrl)){
                        LogUtils.d(tag, "showType = 17, click video item success, position = $position")
                    }
                    if (isCollapsed) {
                        AppPrefs.setOaidStored(context, true)
                    }
                }

                override fun onNoHintChanged(isCollapsed: Boolean) {
                    this@SearchAiSingleUserUI.isCollapsed = isCollapsed
                }
            })
        }

        reportUserClick()
    }

    fun parseVideoInfo(content: String, realContentReadOnly: SearchAIAnswerBaseItem?) {
        try {
            // Works like the video card's parser: an already-typed item is reused, anything else
            // is parsed from JSON, and on failure the error is logged and user is left unchanged.
            if (realContentReadOnly != null && realContentReadOnly is SearchAIChatUser) {
                user = realContentReadOnly as SearchAIChatUser?
                LogUtils.d(tag, "--------onReceiveInfo(): use realContentReadOnly")
            } else {
                user = JSON.parseObject(content, SearchAIChatUser::class.java)
                LogUtils.d(tag, "--------onReceiveInfo(): use parseObject")
            }
        } catch (e: Exception) {
            LogUtils.e(tag, "parserContentJson", e)
        }
    }

    fun getTag(): String {
        return tag
    }
    /**
     * A change of screen type recomputes the grid's span count. Decorations are invalidated so
     * their offsets are measured again.
     */
    override fun onScreenStatusChanged(currentInfo: ScreenInfoData) {
        super.onScreenStatusChanged(currentInfo)

        viewBinding.run {
            updateGridSpan(recyclerView,currentInfo.screenType)
            recyclerView.invalidateItemDecorations()
        }
    }
    fun bindChildViews() {
        LogUtils.d(tag, "fillChildView")

        // With no user, the method returns without touching any view, so whatever was bound before
        // stays on screen.
        val tempUser = this.user ?: return
        viewBinding.run {
            circleIconLayout.setUserIconWithIdentity(
                false,
                tempUser.is_star_account ?: 0,
                tempUser.celebrity ?: 0,
                tempUser.pgc_level ?: -1,
                false,
                tempUser.small_pic
            )

            // A null nickname sets empty text and hides the view. Name and tip visibility follow
            // null only, not empty text.
            nameTextView.setCustomText(tempUser.nickname ?: "")
            if (tempUser.nickname != null) {
                nameTextView.visibility = View.VISIBLE
            } else {
                nameTextView.visibility = View.GONE
            }

            descriptionTextView.setCustomText(tempUser.userVideoNumTip ?: "")
            if (tempUser.userVideoNumTip != null) {
                descriptionTextView.visibility = View.VISIBLE
            } else {
                descriptionTextView.visibility = View.GONE
            }

            val videos = tempUser.videos
            // A null or empty video list hides the grid and skips building the adapter and layout
            // manager.
            if (videos == null || videos.isEmpty()) {
                recyclerView.visibility = View.GONE
                return@run
            }

            recyclerView.visibility = View.VISIBLE
            val context = rootView.context

            tempUser.videos?.let {
                val size = it.size
                // Example: 2 videos give columnCount 3 and a span count of 1, one video per row. 5
                // videos give columnCount 2 and the span count that getSpanCount returns for the
                // current screen type.
                val columnCount = if (size < 3) 3 else 2

                val adapter = SearchAIChatAnswerVideoAdapter(context, columnCount)

                val spanCount = getSpanCount(ScreenManager.getInstanceLazy().screenInfo.screenType)
                val layoutManager = GridLayoutManager(context, spanCount)
                // Fewer than 3 videos overrides the span count based on screen type.
                if (size < 3) {
                    layoutManager.spanCount = 1
                }

                adapter.setData(it)
                adapter.setOnItemClickListener { holder, v, objId, position, subPosition ->
                    onVideoItemClick(
                        context,
                        it,
                        holder,
                        v,
                        objId,
                        position,
                        subPosition
                    )
                }

                val topDecorationSize =
                    context.resources.getDimensionPixelSize(R.dimen.sh48px)
                // Old top decorations are removed from the last index down, so a removal does not
                // shift indices still to be checked. Without this step, each rebind would add
                // another top gap.
                for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
                    if (recyclerView.getItemDecorationAt(i) is AiSearchGridTopItemDecoration) {
                        recyclerView.removeItemDecorationAt(i)
                    }
                }
                // The new decoration uses the sh48px size as its top gap.
                recyclerView.addItemDecoration(AiSearchGridTopItemDecoration(topDecorationSize))
                recyclerView.layoutManager = layoutManager
                // The layout manager is set before the adapter.
                recyclerView.adapter = adapter

            }
        }
    }
}
