/*
 * Shows the album entries of an AI answer as a grid and opens the tapped entry's action URL in a
 * video app. parseAlbumContent fills the private albums list, either from an already-typed
 * SearchAIAnswerAlbumModel or by parsing the JSON string with fastjson. fillChildView then builds
 * a fresh adapter and grid over that list, so the parse step must come first. The column count
 * follows the screen type when the grid is filled and is recomputed on every screen status change.
 * Taps go to the companion's onAlbumItemClick, which launches directly or asks through a dialog
 * first, depending on a preference, and then sends a statistics log.
 */
package com.sohu.ai.ui.template.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.R
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerAlbumBinding
import com.sohu.ai.models.SearchAIAnswerAlbumModel
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAiVideoInfoModel
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.AdPrivacyPreferenceTools as PreferenceTools
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.ui.adapter.SearchAIChatAnswerVideoAdapter
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog
import com.sohu.ai.ui.view.recyclerview.listeners.AiSearchGridTopItemDecoration
import com.sohu.ai.control.action.VideoAppLauncher
import com.sohu.ai.ui.view.UserDialogHelper

class SearchAiAnswerAlbumView(viewBinding: LayoutAiSearchFreeAnswerAlbumBinding) :
    SearchAIAnswerFreeCombinationUI<LayoutAiSearchFreeAnswerAlbumBinding>(viewBinding) {
    /**
     * This layout has the fixed id 2, and the same 2 appears as showtype in the click report and
     * in the click log text.
     */
    override fun getViewTypeId(): Int = 2
    val logTag: String = "SearchAiAnswerUserAlbum"
    /**
     * Null until parseAlbumContent runs, and again after a failed parse; entries may be null. The
     * click handler indexes this list by adapter position, so it must stay the same list that was
     * handed to the adapter.
     */
    private var albums: List<SearchAiVideoInfoModel?>? = null
    /**
     * The column count changes with the screen type, so the decorations are invalidated to
     * re-measure their offsets for the new column layout.
     */
    override fun onScreenStatusChanged(screenInfoData: ScreenInfoData) {
        super.onScreenStatusChanged(screenInfoData)
        updateGridSpan(
            viewBinding.recyclerView,
            screenInfoData.screenType
        )
        viewBinding.recyclerView.invalidateItemDecorations()
    }

    /**
     * Always true, so this view asks for the screen status callbacks handled in
     * onScreenStatusChanged.
     */
    override fun shouldObserveScreenStatus(): Boolean {
        return true
    }

    /**
     * A typed model is used as-is and not reparsed; any other model falls back to deserializing
     * jsonStr. No views are touched here, so call fillChildView afterwards.
     */
    fun parseAlbumContent(jsonStr: String, baseModel: SearchAIAnswerBaseItem?) {
        try {
            if (baseModel is SearchAIAnswerAlbumModel) {
                albums =
                    baseModel.albums
                LogUtils.d(logTag, "--------onReceiveInfo(): use realContentReadOnly")
            } else {
                albums =
                    JSON.parseObject(
                        jsonStr,
                        SearchAIAnswerAlbumModel::class.java
                    ).albums
                LogUtils.d(logTag, "--------onReceiveInfo(): use parseObject")
            }
        } catch (e: Exception) {
            // On a parse failure albums is cleared, so no earlier list is shown.
            albums = null
            LogUtils.e(logTag, "parserContentJson", e)
        }
    }

    fun fillChildView() {
        LogUtils.d(logTag, "fillChildView")
        // A null or empty list hides the recycler instead of showing an empty grid.
        if (albums == null || albums!!.isEmpty()) {
            hideChildView()
            return
        }
        val context = rootView.getContext()
        viewBinding.recyclerView.setVisibility(View.VISIBLE)
        val adapter: SearchAIChatAnswerVideoAdapter =
            SearchAIChatAnswerVideoAdapter(context, 1)
        // The column count is read from ScreenManager's current screen info at fill time.
        val spanCount: Int = getSpanCount(ScreenManager.instance.screenInfo.screenType)
        val layoutManager: GridLayoutManager = GridLayoutManager(context, spanCount)
        val gridSpace: Int =
            context.getResources().getDimensionPixelSize(R.dimen.dimen_14)
        // fillChildView can run many times on one binding, and this check stops the top-spacing
        // decoration from being added twice.
        if ((0 until viewBinding.recyclerView.itemDecorationCount).none {
                viewBinding.recyclerView.getItemDecorationAt(it) is AiSearchGridTopItemDecoration
            }
        ) {
            viewBinding.recyclerView.addItemDecoration(
                AiSearchGridTopItemDecoration(gridSpace)
            )
        }
        adapter.setData(albums)
        // Positions reported by the adapter are the indexes into albums used by onAlbumItemClick.
        adapter.setOnItemClickListener { holder, view, id, position, viewType ->
            onAlbumItemClick(
                context,
                this,
                holder,
                view,
                id,
                position,
                viewType
            )
        }
        viewBinding.recyclerView.setLayoutManager(layoutManager)
        viewBinding.recyclerView.setAdapter(adapter)
    }

    fun hideChildView() {
        LogUtils.d(logTag, "hideChildView")
        viewBinding.recyclerView.setVisibility(View.GONE)
    }

    companion object {
        private fun onAlbumItemClick(
            context: Context,
            sevMsgView: SearchAiAnswerAlbumView,
            holder: BaseRecyclerViewHolder,
            view: View?,
            id: Long,
            position: Int,
            viewType: Int
        ) {
            // When this preference is on, the app is launched at once; otherwise the user confirms
            // in a dialog first.
            if (PreferenceTools.isDeviceLogEnabled(context)) {
                val actionUrl = sevMsgView.albums?.get(position)?.actionUrl
                if (VideoAppLauncher.openInVideoApp(context, actionUrl)) {
                    LogUtils.d(
                        sevMsgView.logTag,
                        "showType = 2, click album item success, position = $position"
                    )
                }
            } else {
                UserDialogHelper()
                    .showJumpOtherAppDialog(
                        context,
                        object : JumpOtherNoHintDialog.NoHintDialogListener {
                            override fun onConfirm() {
                                val actionUrl = sevMsgView.albums?.get(position)?.actionUrl
                                if (VideoAppLauncher.openInVideoApp(context, actionUrl)) {
                                    LogUtils.d(
                                        sevMsgView.logTag,
                                        "showType = 2, click album item success, position = $position"
                                    )
                                }
                                // isCollapsed holds the dialog's no-hint checkbox state, set
                                // through onNoHintChanged; if it is checked on confirm,
                                // setOaidStored(true) is saved.
                                if (sevMsgView.isCollapsed) {
                                    PreferenceTools.setOaidStored(context, true)
                                }
                            }

                            override fun onNoHintChanged(isChecked: Boolean) {
                                sevMsgView.isCollapsed = isChecked
                            }
                        })
            }
            // Runs on every tap in both branches, before the dialog is answered.
            sevMsgView.reportAlbumShow()
        }
    }

    /**
     * Sends event 91135 with showtype 2 and the current displayState as the model value.
     */
    private fun reportAlbumShow() {
        val params: HashMap<String, String> = HashMap()
        params.put("showtype", "2")
        params.put("model", displayState.toString())
        UserActionStatistUtil.sendMappedActionLog(91135, params)
    }
}
