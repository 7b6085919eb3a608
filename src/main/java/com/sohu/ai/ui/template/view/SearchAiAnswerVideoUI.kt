/*
 * Shows a video answer as a grid in a RecyclerView. onReceiveInfo stores the video list. Each call
 * to fillChildView then builds a new adapter and a GridLayoutManager, with the span taken from the
 * current screen type. When the screen type changes, onScreenStatusChanged resets the span on the
 * existing grid. A click on an item opens the video app directly or through a confirmation dialog,
 * then logs the click under showtype 3.
 */
package com.sohu.ai.ui.template.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.R
import com.sohu.ai.control.action.VideoAppLauncher
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerVideoBinding
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAIAnswerVideoModel
import com.sohu.ai.models.SearchAiVideoInfoModel
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.ui.adapter.SearchAIChatAnswerVideoAdapter
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.ai.ui.view.recyclerview.listeners.AiSearchGridTopItemDecoration
import java.util.HashMap

/**
 * 免费搜索answer模板 Video
 */
class SearchAiAnswerVideoUI(viewBinding: LayoutAiSearchFreeAnswerVideoBinding) :
    SearchAIAnswerFreeCombinationUI<LayoutAiSearchFreeAnswerVideoBinding>(viewBinding) {

    private val tag = "SearchAiAnswerVideoUI"
    /**
     * Stays null until onReceiveInfo succeeds; unlike the single-video view, a failed parse leaves
     * the previous list in place.
     */
    private var videoList: List<SearchAiVideoInfoModel?>? = null

    fun fillChildView() {
        LogUtils.d(getLogTag(), "fillChildView")
        // Only the pager is hidden.
        if (videoList.isNullOrEmpty()) {
            hideChildView()
            return
        }
        viewBinding.pager.visibility = View.VISIBLE
        val context: Context = rootView.context
        val recyclerView = viewBinding.pager
        // A fresh adapter is built on every fill, with 2 as its second argument, and it replaces
        // any adapter set by an earlier call.
        val adapter =
            SearchAIChatAnswerVideoAdapter(context, 2)
        val layoutManager = GridLayoutManager(context, getSpanCount(ScreenManager.getInstanceLazy().screenInfo.screenType))
        adapter.setData(videoList)
        // position comes from the adapter, which received this same list through setData, so it
        // indexes videoList directly.
        adapter.setOnItemClickListener { holder, v, id, position, extra ->
            if (AppPrefs.isDeviceLogEnabled(context)) {
                val isJump =  VideoAppLauncher.openInVideoApp(context, videoList?.get(position)?.actionUrl)
                if (isJump)
                    LogUtils.d(tag, "showType = ${getViewTypeId()}, click video item success, position = $position")
            } else {
                UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                    override fun onConfirm() {
                        val isJump =
                            VideoAppLauncher.openInVideoApp(context, videoList?.get(position)?.actionUrl)
                        if (isJump)
                            LogUtils.d(tag, "showType = ${getViewTypeId()}, click video item success, position = $position")
                        if (isCollapsed) {
                            AppPrefs.setOaidStored(context, true)
                        }
                    }

                    override fun onNoHintChanged(isNoHint: Boolean) {
                        isCollapsed = isNoHint
                    }
                })
            }
            // Logged on every click, in the dialog path as soon as the dialog is shown, before any
            // confirmation.
            trackClick()
        }
        val decoration = AiSearchGridTopItemDecoration(
            context.resources.getDimensionPixelSize(
                R.dimen.res_story_badge_margin_top
            )
        )
        // Removes earlier top-margin decorations so repeated fills do not stack offsets; walking
        // from the last index down keeps removals from shifting indices not yet visited.
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            if (recyclerView.getItemDecorationAt(i) is AiSearchGridTopItemDecoration) recyclerView.removeItemDecorationAt(i)
        }
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    fun onReceiveInfo(jsonStr: String, item: SearchAIAnswerBaseItem?) {
        try {
            if (item != null && item is SearchAIAnswerVideoModel) {
                videoList = item.videos
                LogUtils.d(tag, "--------onReceiveInfo(): use realContentReadOnly")
            } else {
                videoList = JSON.parseObject(
                    jsonStr, SearchAIAnswerVideoModel::class.java
                ).videos
                LogUtils.d(tag, "--------onReceiveInfo(): use parseObject")
            }
        } catch (e: Exception) {
            // videoList is not cleared here, so fillChildView keeps showing whatever the last
            // successful call stored.
            LogUtils.e(tag, "parserContentJson", e)
        }
    }

    fun getLogTag(): String {
        return tag
    }

    fun hideChildView() {
        LogUtils.d(getLogTag(), "hideChildView")
        viewBinding.pager.visibility = View.GONE
    }

    override fun shouldObserveScreenStatus(): Boolean {
        return true
    }

    override fun onScreenStatusChanged(screenInfoData: ScreenInfoData) {
        super.onScreenStatusChanged(screenInfoData)
        // Moves the existing grid to the span for the new screen type, then invalidates the
        // decorations so item offsets are recomputed for the new column layout.
        updateGridSpan(viewBinding.pager, screenInfoData.screenType)
        viewBinding.pager.invalidateItemDecorations()
    }

    override fun getViewTypeId(): Int {
        // 3 is sent as "showtype" by trackClick and appears in the click log lines.
        return 3
    }

    private fun trackClick() {
        HashMap<String, String>().apply {
            put("showtype", "${getViewTypeId()}")
            put("model", "$displayState")
            UserActionStatistUtil.sendMappedActionLog(91135, this)
        }
    }

}
