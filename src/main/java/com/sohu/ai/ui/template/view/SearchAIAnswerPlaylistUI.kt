/*
 * Shows an AI search answer's playlists as a grid of cards. onReceiveInfo has to run before
 * fillChildViews: it stores the list in mPlaylists, from the ready model when one is passed or
 * else by parsing the JSON string. fillChildViews then builds the adapter, top-spacing decoration
 * and grid layout from that list, or hides the grid when there is nothing to show. A card click
 * opens the video app, either directly or after a confirmation dialog, and always sends a click
 * statistic.
 */
package com.sohu.ai.ui.template.view

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.R
import com.sohu.ai.control.action.VideoAppLauncher
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerPlaylistBinding
import com.sohu.ai.report.UserActionStatistUtil as StatisticUtil
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAIAnswerPlayListModel
import com.sohu.ai.models.SearchAIChatPlayList
import com.sohu.ai.system.AdPrivacyPreferenceTools as SettingsPreferences
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.ui.adapter.SearchAIChatAnswerPlaylistAdapter
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.ai.ui.view.recyclerview.listeners.AiSearchGridTopItemDecoration

class SearchAIAnswerPlaylistUI(viewBinding: LayoutAiSearchFreeAnswerPlaylistBinding) :
    SearchAIAnswerFreeCombinationUI<LayoutAiSearchFreeAnswerPlaylistBinding>(viewBinding) {

    private val tag = "SearchAiAnswerPlaylistU"
    private var mPlaylists: List<SearchAIChatPlayList>? = null

    /**
     * The value 5 matches the "showtype" sent in reportPlaylistClick and the "showType = 5" click
     * logs.
     */
    override fun getViewTypeId(): Int = 5

    fun isSupported(): Boolean = true

    fun getTag(): String = tag

    override fun onScreenStatusChanged(screenInfoData: ScreenInfoData) {
        super.onScreenStatusChanged(screenInfoData)
        // Decorations are invalidated after the span changes so the top spacing is measured again
        // against the new column count.
        updateGridSpan(viewBinding.recyclerView, screenInfoData.screenType)
        viewBinding.recyclerView.invalidateItemDecorations()
    }

    fun fillChildViews() {
        LogUtils.d(getTag(), "fillChildView")

        // A null or empty list only hides the RecyclerView, so any adapter set by an earlier call
        // stays attached but invisible.
        if (mPlaylists == null || mPlaylists!!.isEmpty()) {
            hideChildView()
            return
        }

        // The grid is made visible again here because an earlier call with no data may have set it
        // to GONE.
        viewBinding.recyclerView.visibility = View.VISIBLE

        val context = rootView.context

        // Adapter
        val rootView = viewBinding.root
        val playlistAdapter = SearchAIChatAnswerPlaylistAdapter(rootView.context, 1).apply {
            setData(mPlaylists)
            // The handler reads mPlaylists at click time, not the list given to setData, so it
            // sees whatever list the last onReceiveInfo stored.
            setOnItemClickListener { holder, view, _, position, viewType ->
                if (SettingsPreferences.isDeviceLogEnabled(context)){
                    val jumpingValue =
                        mPlaylists?.get(position)?.firstJumpAction
                    // openInVideoApp returns a Boolean, and only a true result is logged.
                    if (VideoAppLauncher.openInVideoApp(context, jumpingValue)) {
                        LogUtils.d(tag, "showType = 5, click playlist item success, position = $position")
                    }
                }else {
                    UserDialogHelper().showJumpOtherAppDialog(
                        context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                            override fun onConfirm() {
                                val jumpingValue =
                                    mPlaylists?.get(position)?.firstJumpAction
                                if (VideoAppLauncher.openInVideoApp(context, jumpingValue)) {
                                    LogUtils.d(tag, "showType = 5, click playlist item success, position = $position")
                                }

                                // isCollapsed holds the checkbox state last passed to
                                // onNoHintChanged; if it was checked when the user confirms,
                                // setOaidStored(context, true) is saved.
                                if (isCollapsed) {
                                    SettingsPreferences.setOaidStored(context, true)
                                }
                            }

                            override fun onNoHintChanged(checked: Boolean) {
                                    isCollapsed = checked

                            }
                        }
                    )
                }
                // This runs once per click in either branch and does not wait for onConfirm.
                reportPlaylistClick()
            }
        }
        viewBinding.recyclerView.apply {
            adapter = playlistAdapter
        }

        // Decoration
        val topSpace = context.resources.getDimensionPixelSize(R.dimen.size_18)
        // Walking the indices backwards keeps removals from shifting decorations not yet checked,
        // and clearing old instances stops repeated fillChildViews calls from stacking the top
        // space.
        for (i in viewBinding.recyclerView.itemDecorationCount - 1 downTo 0) {
            if (viewBinding.recyclerView.getItemDecorationAt(i) is AiSearchGridTopItemDecoration) {
                viewBinding.recyclerView.removeItemDecorationAt(i)
            }
        }
        viewBinding.recyclerView.addItemDecoration(AiSearchGridTopItemDecoration(topSpace))

        // LayoutManager
        ScreenManager.getInstanceLazy().screenInfo.screenType
        // A new GridLayoutManager is built on every fill, using the span for the current screen
        // type.
        val spanCount = getSpanCount(ScreenManager.getInstanceLazy().screenInfo.screenType)
        val columnCount = GridLayoutManager(context, spanCount)
        viewBinding.recyclerView.layoutManager = columnCount
    }

    fun hideChildView() {
        LogUtils.d(getTag(), "hideChildView")
        viewBinding.recyclerView.visibility = View.GONE
    }

    public fun onReceiveInfo(jsonStr: String, realContentReadOnly: SearchAIAnswerBaseItem?) {
        //json转bean
        try {
            // An already-parsed SearchAIAnswerPlayListModel is used first, and jsonStr is parsed
            // only when there is none.
            if (realContentReadOnly != null && realContentReadOnly is SearchAIAnswerPlayListModel) {
                mPlaylists = realContentReadOnly.broadlists
                LogUtils.d(tag, "--------onReceiveInfo(): use realContentReadOnly")
            } else {
                mPlaylists = JSON.parseObject(
                    jsonStr,
                    SearchAIAnswerPlayListModel::class.java
                ).broadlists
                LogUtils.d(tag, "--------onReceiveInfo(): use parseObject")
            }

        } catch (e: Exception) {
            // When parsing fails, the error is logged and mPlaylists keeps its previous value.
            LogUtils.e(tag, "parserContentJson", e)
        }
    }

    /**
     * 播单点击埋点上报
     */
    private fun reportPlaylistClick() {
        val maps = hashMapOf<String, String>().apply {
            put("showtype", "5")
            // The "model" field is the string form of displayState at the moment of the click.
            put("model", displayState.toString())
        }
        StatisticUtil.sendMappedActionLog(91135, maps)
    }
}
