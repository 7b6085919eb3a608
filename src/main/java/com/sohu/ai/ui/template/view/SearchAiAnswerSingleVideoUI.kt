/*
 * Shows up to two videos from an AI search answer as two fixed cards. onReceiveInfo has to run
 * first, because it stores the list that fillChildView reads. fillChildView hides the whole root
 * when there is nothing to show. Otherwise it fills the first card, and fills the second card only
 * when a second entry exists. A click on a card opens the video app at once or after a
 * confirmation dialog, depending on AppPrefs.isDeviceLogEnabled. The dialog path shares the
 * inherited isCollapsed flag between its two callbacks.
 */
package com.sohu.ai.ui.template.view

import android.view.View
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.common.sdk.net.connect.http.ImageRequestManager
import com.sohu.ai.control.action.VideoAppLauncher
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerSingleVideoBinding
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAIAnswerVideoModel
import com.sohu.ai.models.SearchAiVideoInfoModel
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog
import com.sohu.ai.ui.util.DensityUtils
import com.sohu.ai.ui.view.UserDialogHelper
import java.util.HashMap

class SearchAiAnswerSingleVideoUI(viewBinding: LayoutAiSearchFreeAnswerSingleVideoBinding) :
    SearchAIAnswerFreeCombinationUI<LayoutAiSearchFreeAnswerSingleVideoBinding>(viewBinding) {

    private val tag = "SearchAiAnswerSingleVideoUI"
    /**
     * Null until onReceiveInfo runs, and reset to null when parsing fails; single entries may also
     * be null, so every field read is null-safe.
     */
    private var videoList: List<SearchAiVideoInfoModel?>? = null

    fun fillChildView() {
        LogUtils.d(getLogTag(), "fillChildView")
        // Null and empty lists are treated alike: the whole card root is hidden, and no click
        // listeners or images are set.
        if (videoList.isNullOrEmpty()) {
            hideChildView()
            return
        }

        val context = rootView.context
        // The root is made visible again here because an earlier call with an empty list may have
        // set it to GONE through hideChildView.
        viewBinding.root.visibility = View.VISIBLE

        ImageRequestManager.getInstance().startImageRequest(viewBinding.imageFirst, videoList?.get(0)?.pic)
        // An empty or null name becomes "" in the text view, and the next statement also collapses
        // that view to GONE, so no blank line takes up space.
        viewBinding.textFirst.setCustomText(
            if (StringUtils.isNotEmpty(
                    videoList?.get(0)?.name
                )
            ) {
                videoList?.get(0)?.name
            } else {
                ""
            }
        )

        if (StringUtils.isNotEmpty(videoList?.get(0)?.name))
            viewBinding.textFirst.visibility = View.VISIBLE
        else
            viewBinding.textFirst.visibility = View.GONE

        viewBinding.textThird.setCustomText(
            if (StringUtils.isNotEmpty(
                    videoList?.get(0)?.videoPublishTimeTitle
                )
            ) {
                videoList?.get(0)?.videoPublishTimeTitle
            } else {
                ""
            }
        )

        if (StringUtils.isNotEmpty(videoList?.get(0)?.videoPublishTimeTitle))
            viewBinding.textThird.visibility = View.VISIBLE
        else
            viewBinding.textThird.visibility = View.GONE

        // The first card's corner label gets 150dp as its width, while the second card below uses
        // 156dp.
        val widthFirst = DensityUtils.dpToPx(150f)

        viewBinding.channelLabelFirst.addTextView(videoList?.get(0)?.cornerMark, widthFirst)

        // The listener reads videoList when the click happens, not when the card is filled, so a
        // later onReceiveInfo changes which actionUrl is opened.
        viewBinding.layoutFirst.setOnClickListener {
            if (AppPrefs.isDeviceLogEnabled(context)) {
                val isJump =
                    VideoAppLauncher.openInVideoApp(context, videoList?.get(0)?.actionUrl)
                if (isJump)
                    LogUtils.d(tag, "showType = ${getViewTypeId()}, click video item success, position = 0")
            } else {
                // With device logging disabled, the jump waits for the user to confirm in the
                // dialog; cancelling opens nothing.
                UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                    override fun onConfirm() {
                        val isJump =
                            VideoAppLauncher.openInVideoApp(
                                context,
                                videoList?.get(0)?.actionUrl
                            )
                        if (isJump)
                            LogUtils.d(tag, "showType = ${getViewTypeId()}, click video item success, position = 0")
                        // isCollapsed was set by onNoHintChanged while the dialog was open; when
                        // the no-hint box was ticked, AppPrefs.setOaidStored(context, true) is
                        // written after the jump attempt.
                        if (isCollapsed) {
                            AppPrefs.setOaidStored(context, true)
                        }
                    }

                    override fun onNoHintChanged(isNoHint: Boolean) {
                        isCollapsed = isNoHint
                    }
                })
            }
            // Runs on every click, including the dialog path, where it fires as soon as the dialog
            // is shown, whether or not the user later confirms or the jump succeeds.
            trackClick()
        }

        // the second video is only shown when there is more than one
        if (videoList?.size!! > 1) {
            ViewUtils.setViewVisibility(viewBinding.layoutSecond, View.VISIBLE)
            ImageRequestManager.getInstance().startImageRequest(viewBinding.imageSecond, videoList?.get(1)?.pic)
            viewBinding.textSecond.setCustomText(
                if (StringUtils.isNotEmpty(
                        videoList?.get(1)?.name
                    )
                ) {
                    videoList?.get(1)?.name
                } else {
                    ""
                }
            )

            if (StringUtils.isNotEmpty(videoList?.get(1)?.name))
                viewBinding.textSecond.visibility = View.VISIBLE
            else
                viewBinding.textSecond.visibility = View.GONE

            viewBinding.textFourth.setCustomText(
                if (StringUtils.isNotEmpty(
                        videoList?.get(1)?.videoPublishTimeTitle
                    )
                ) {
                    videoList?.get(1)?.videoPublishTimeTitle
                } else {
                    ""
                }
            )

            if (StringUtils.isNotEmpty(videoList?.get(1)?.videoPublishTimeTitle))
                viewBinding.textFourth.visibility = View.VISIBLE
            else
                viewBinding.textFourth.visibility = View.GONE

            val width = DensityUtils.dpToPx(156f)

            viewBinding.channelLabelSecond.addTextView(videoList?.get(1)?.cornerMark, width)
            // Same flow as the first card but indexes entry 1, which exists because size > 1 was
            // checked.
            viewBinding.layoutSecond.setOnClickListener {
                if (AppPrefs.isDeviceLogEnabled(context)) {
                    val isJump =
                        VideoAppLauncher.openInVideoApp(
                            context,
                            videoList?.get(1)?.actionUrl
                        )
                    if (isJump)
                        LogUtils.d(tag, "showType = ${getViewTypeId()}, click video item success, position = 1")
                } else {
                    UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                        override fun onConfirm() {
                            val isJump =
                                VideoAppLauncher.openInVideoApp(
                                    context,
                                    videoList?.get(1)?.actionUrl
                                )
                            if (isJump)
                                LogUtils.d(tag, "showType = ${getViewTypeId()}, click video item success, position = 1")
                            if (isCollapsed) {
                                AppPrefs.setOaidStored(context, true)
                            }
                        }

                        override fun onNoHintChanged(isNoHint: Boolean) {
                            isCollapsed = isNoHint
                        }
                    })
                }
                trackClick()
            }
        } else {
            // With exactly one video, the second card is hidden so content bound by an earlier
            // fill with two videos does not stay on screen.
            ViewUtils.setViewVisibility(viewBinding.layoutSecond, View.GONE)
        }
    }

    /**
     * The already-parsed item is used when it is a SearchAIAnswerVideoModel. jsonStr is parsed
     * only otherwise. If either path throws, videoList is cleared so the card is hidden.
     */
    fun onReceiveInfo(jsonStr: String, item: SearchAIAnswerBaseItem?) {
        try {
            if (item != null && item is SearchAIAnswerVideoModel) {
                videoList = item.videos
                LogUtils.d(tag, "--------onReceiveInfo(): use realContentReadOnly")
            } else {
                // A malformed string, or a null result from parseObject, throws when .videos is
                // read and ends in the catch below.
                videoList = JSON.parseObject(
                    jsonStr, SearchAIAnswerVideoModel::class.java
                ).videos
                LogUtils.d(tag, "--------onReceiveInfo(): use parseObject")
            }
        } catch (e: Exception) {
            videoList = null
            LogUtils.e(tag, "parserContentJson", e)
        }
    }

    fun getLogTag(): String {
        return tag
    }

    fun hideChildView() {
        LogUtils.d(getLogTag(), "hideChildView")
        // Hides the whole root.
        viewBinding.root.visibility = View.GONE
    }

    override fun shouldObserveScreenStatus(): Boolean {
        return true
    }

    /**
     * Only delegates to the base class; the two fixed cards need no change when the screen type
     * changes.
     */
    override fun onScreenStatusChanged(screenInfoData: ScreenInfoData) {
        super.onScreenStatusChanged(screenInfoData)
    }

    override fun getViewTypeId(): Int {
        // 15 is sent as "showtype" by trackClick and appears in the click log lines.
        return 15
    }

    /**
     * Sends action 91135 with this view's showtype and the inherited displayState; the grid
     * variant sends the same action id, so showtype tells them apart.
     */
    private fun trackClick() {
        HashMap<String, String>().apply {
            put("showtype", "${getViewTypeId()}")
            put("model", "$displayState")
            UserActionStatistUtil.sendMappedActionLog(91135, this)
        }
    }

}
