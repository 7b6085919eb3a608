/*
 * Renders an AI search answer as one or two playlist cards, backed by a list of playlist entries
 * kept in a field. onReceiveInfo6 fills that list, either from an already-typed model or by
 * parsing the JSON string, and fillChildView must run afterwards to bind the first two entries to
 * the layout. Each card's tap either opens the entry's jump action at once or first shows a
 * confirmation dialog, depending on a stored preference. Every tap also sends a click report
 * tagged with show type 18 and the current display state.
 */
package com.sohu.ai.ui.template.view

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.common.sdk.net.connect.http.ImageRequestManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.control.action.VideoAppLauncher
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerSinglePlaylistBinding
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAIAnswerPlayListModel
import com.sohu.ai.models.SearchAIChatPlayList
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog
import com.sohu.ai.ui.util.DensityUtils
import com.sohu.ai.ui.view.ChannelLabelMultipleLimited
import com.sohu.ai.ui.view.NoSpaceTextView
import com.sohu.ai.ui.view.UserDialogHelper

/**
 * Show type 18: one or two playlist cards.
 */
@NBSInstrumented
class SearchAIAnswerSinglePlaylistUI(viewBinding: LayoutAiSearchFreeAnswerSinglePlaylistBinding) :
    SearchAIAnswerFreeCombinationUI<LayoutAiSearchFreeAnswerSinglePlaylistBinding>(viewBinding) {
    private val tag = "SearchAiSinglePlaylistUI"
    /**
     * Holds the parsed entries between onReceiveInfo6 and fillChildView. Only indexes 0 and 1 are
     * ever shown, and the click listeners read it again at tap time rather than at bind time.
     */
    private var broadLists: List<SearchAIChatPlayList>? = null
    override fun getViewTypeId(): Int {
        return 18
    }

    /**
     * A typed SearchAIAnswerPlayListModel item takes priority, and jsonStr is parsed only when
     * item is null or of another type. If parsing throws, the exception is only logged and
     * broadLists keeps whatever value it held before, so a failed parse can leave an earlier
     * answer's entries in place.
     */
    fun onReceiveInfo6(jsonStr: String, item: SearchAIAnswerBaseItem?) {
        try {
            if (item != null && item is SearchAIAnswerPlayListModel) {
                broadLists = item.broadlists
                LogUtils.d(tag, "--------onReceiveInfo(): use realContentReadOnly")
            } else {
                broadLists =
                    JSON.parseObject(jsonStr, SearchAIAnswerPlayListModel::class.java).broadlists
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
     * Returning true opts this card into screen status callbacks. The override below adds nothing
     * beyond the superclass handling.
     */
    override fun shouldObserveScreenStatus(): Boolean {
        return true
    }

    override fun onScreenStatusChanged(screenInfoData: ScreenInfoData) {
        super.onScreenStatusChanged(screenInfoData)
    }

    /**
     * Binds card 0 unconditionally and card 1 only when the list has more than one entry. Any
     * entries past index 1 are ignored.
     */
    fun fillChildView() {
        LogUtils.d(getTag(), "fillChildView")
        // A null or empty list hides the whole root view and returns before any index access. This
        // guard is what makes the later [0] lookups safe.
        if (broadLists == null || broadLists.isNullOrEmpty()) {
            hideChildView()
            return
        }
        viewBinding.root.visibility = View.VISIBLE
        // The context is captured once here and reused by both click listeners, for launching the
        // jump action and for showing the dialog.
        val context: Context = rootView.context
        ImageRequestManager.getInstance().startImageRequest(viewBinding.imageFirst, broadLists!![0]?.coverurlNewVer)
        // A blank name yields an empty string, and the view is then set to GONE rather than left
        // visible with no text. The issue time and label fields below follow the same pattern.
        val text = if (StringUtils.isNotEmpty(broadLists!![0]?.broadListName)) broadLists!![0]?.broadListName else ""
        viewBinding.textThird.setCustomText(text)
        if (StringUtils.isNotEmpty(broadLists!![0]?.broadListName)) {
            viewBinding.textThird.visibility = View.VISIBLE
        } else {
            viewBinding.textThird.visibility = View.GONE
        }
        var text2 = ""
        var show = false
        // Both a null and a zero videoNumber leave text2 empty and hide the view. For example, 12
        // produces "视频数12个" and makes it visible.
        if (broadLists!![0]?.videoNumber != null) {
            if (broadLists!![0]?.videoNumber != 0) {
                text2 = "视频数" + broadLists!![0]?.videoNumber + "个"
                show = true
            }
        }
        viewBinding.textFifth.setCustomText(text2)
        if (show) {
            viewBinding.textFifth.visibility = View.VISIBLE
        } else {
            viewBinding.textFifth.visibility = View.GONE
        }
        val text3 = if (StringUtils.isNotEmpty(broadLists!![0]?.issueTimeTitle)) broadLists!![0]?.issueTimeTitle else ""
        viewBinding.textSeventh.setCustomText(text3)
        if (StringUtils.isNotEmpty(broadLists!![0]?.issueTimeTitle)) {
            viewBinding.textSeventh.visibility = View.VISIBLE
        } else {
            viewBinding.textSeventh.visibility = View.GONE
        }
        val text4 = if (StringUtils.isNotEmpty(broadLists!![0]?.labelsTitle)) broadLists!![0]?.labelsTitle else ""
        viewBinding.textFirst.setCustomText(text4)
        if (StringUtils.isNotEmpty(broadLists!![0]?.labelsTitle)) {
            viewBinding.textFirst.visibility = View.VISIBLE
        } else {
            viewBinding.textFirst.visibility = View.GONE
        }
        // The corner marks are laid out within a width of 133dp, converted to pixels for the
        // current density.
        viewBinding.channelLabelFirst.addTextViewPlayList(broadLists!![0]?.cornerMarkList, DensityUtils.dpToPx(133f))
        viewBinding.layoutFirst.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            // When this preference is true, the jump runs immediately. Otherwise it runs only from
            // the dialog's onConfirm, so cancelling the dialog launches nothing.
            if (AppPrefs.isDeviceLogEnabled(context)) {
                val list = broadLists?.get(0)?.firstJumpAction
                if (VideoAppLauncher.openInVideoApp(context, list)) {
                    LogUtils.d(tag, "showType = 18, click playlist item success, position = 0")
                }
            } else {
                UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                    override fun onConfirm() {
                        val list = broadLists?.get(0)?.firstJumpAction
                        if (VideoAppLauncher.openInVideoApp(context, list)) {
                            LogUtils.d(tag, "showType = 18, click playlist item success, position = 0")
                        }
                        // isCollapsed is the inherited flag set by onNoHintChanged, and both
                        // cards' dialogs share it. Only a confirm made with the checkbox ticked
                        // stores the preference, which makes later taps skip the dialog.
                        if (isCollapsed) {
                            AppPrefs.setOaidStored(context, true)
                        }
                    }

                    override fun onNoHintChanged(isChecked: Boolean) {
                        isCollapsed = isChecked
                    }
                })
            }
            // The report is sent on every tap, right after the launch or after the dialog is
            // shown, so it fires even if the user never confirms.
            reportClick()
            NBSActionInstrumentation.onClickEventExit()
        }
        // Card 1 needs a second entry. Otherwise its layout is hidden, so a card bound earlier
        // with two entries does not keep showing stale content.
        if (broadLists != null && broadLists!!.size > 1) {
            ViewUtils.setViewVisibility(viewBinding.layoutSecond, View.VISIBLE)
            ImageRequestManager.getInstance().startImageRequest(viewBinding.imageSecond, broadLists!![1]?.coverurlNewVer)
            val text22 = if (StringUtils.isNotEmpty(broadLists!![1]?.broadListName)) broadLists!![1]?.broadListName else ""
            viewBinding.textFourth.setCustomText(text22)
            if (StringUtils.isNotEmpty(broadLists!![1]?.broadListName)) {
                viewBinding.textFourth.visibility = View.VISIBLE
            } else {
                viewBinding.textFourth.visibility = View.GONE
            }
            var text32 = ""
            var show2 = false
            if (broadLists!![1]?.videoNumber != null) {
                if (broadLists!![1]?.videoNumber != 0) {
                    text32 = "视频数" + broadLists!![1]?.videoNumber + "个"
                    show2 = true
                }
            }
            viewBinding.textSixth.setCustomText(text32)
            if (show2) {
                viewBinding.textSixth.visibility = View.VISIBLE
            } else {
                viewBinding.textSixth.visibility = View.GONE
            }
            val text42 = if (StringUtils.isNotEmpty(broadLists!![1]?.issueTimeTitle)) broadLists!![1]?.issueTimeTitle else ""
            viewBinding.textEighth.setCustomText(text42)
            if (StringUtils.isNotEmpty(broadLists!![1]?.issueTimeTitle)) {
                viewBinding.textEighth.visibility = View.VISIBLE
            } else {
                viewBinding.textEighth.visibility = View.GONE
            }
            val text5 = if (StringUtils.isNotEmpty(broadLists!![1]?.labelsTitle)) broadLists!![1]?.labelsTitle else ""
            viewBinding.textSecond.setCustomText(text5)
            if (StringUtils.isNotEmpty(broadLists!![1]?.labelsTitle)) {
                viewBinding.textSecond.visibility = View.VISIBLE
            } else {
                viewBinding.textSecond.visibility = View.GONE
            }
            viewBinding.channelLabelSecond.addTextViewPlayList(broadLists!![1]?.cornerMarkList, DensityUtils.dpToPx(133f))
            // Mirrors card 0's handler but reads index 1 and logs position 1.
            viewBinding.layoutSecond.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                if (AppPrefs.isDeviceLogEnabled(context)) {
                    val list = broadLists?.get(1)?.firstJumpAction
                    if (VideoAppLauncher.openInVideoApp(context, list)) {
                        LogUtils.d(tag, "showType = 18, click playlist item success, position = 1")
                    }
                } else {
                    UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                        override fun onConfirm() {
                            val list = broadLists?.get(1)?.firstJumpAction
                            if (VideoAppLauncher.openInVideoApp(context, list)) {
                                LogUtils.d(tag, "showType = 18, click playlist item success, position = 1")
                            }
                            if (isCollapsed) {
                                AppPrefs.setOaidStored(context, true)
                            }
                        }

                        override fun onNoHintChanged(isChecked: Boolean) {
                            isCollapsed = isChecked
                        }
                    })
                }
                reportClick()
                NBSActionInstrumentation.onClickEventExit()
            }
        } else {
            ViewUtils.setViewVisibility(viewBinding.layoutSecond, View.GONE)
        }
    }

    /**
     * Hides only the root, and the bound child views keep their last content. This runs when
     * fillChildView finds no entries.
     */
    fun hideChildView() {
        LogUtils.d(getTag(), "hideChildView")
        viewBinding.root.visibility = View.GONE
    }

    /**
     * The same payload is sent for both cards, so the report does not identify which one was
     * tapped. The model value is the inherited displayState converted to text, and 91135 is the
     * action code passed to sendMappedActionLog.
     */
    private fun reportClick() {
        val values = HashMap<String, String>()
        values["showtype"] = "18"
        values["model"] = "$displayState"
        UserActionStatistUtil.sendMappedActionLog(91135, values)
    }
}
