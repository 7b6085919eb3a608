/*
 * Shows a video card with a cover image on the left and text on the right. parseVideoInfo sets
 * videoModel, either by reusing an item that is already a SearchAILeftVideoModel or by parsing
 * JSON. fillViews then draws the card from that model, so it must run after parseVideoInfo. With
 * no model, fillViews hides the root view instead.
 */
package com.sohu.ai.ui.template.view

import android.view.View

import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.control.util.SearchDisplayUtils
import com.sohu.ai.databinding.ListitemSearchAiLeftPicRightTextBinding
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAILeftVideoModel
import com.sohu.ai.ui.listener.ClickProxy

class SearchAiHorLeftVideoUI(viewBinding: ListitemSearchAiLeftPicRightTextBinding) : SearchAIAnswerFreeCombinationUI<ListitemSearchAiLeftPicRightTextBinding>(viewBinding) {

    private val tag = "SearchAiTemplateHorLeftVideo"
    /**
     * Written only by parseVideoInfo. If parsing throws, the earlier value is kept, so fillViews
     * can still show the previous video.
     */
    private var videoModel: SearchAILeftVideoModel? = null

    override fun getViewTypeId(): Int {
        return 10
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onViewClick(view: View?) {
        // Clicking the item has no action
    }

    fun fillViews() {
        // A missing model hides the whole card rather than leaving blank views on screen.
        if (videoModel == null) {
            hideView()
            return
        }

        // The root is made visible again because an earlier call with no model left it GONE.
        ViewUtils.setViewVisibility(viewBinding.root, View.VISIBLE)

        SearchDisplayUtils.loadImage(viewBinding.simpleDraweeView, videoModel?.coverUrl)
        SearchDisplayUtils.setTextOrHide(videoModel?.videoName, viewBinding.firstTextView)
        SearchDisplayUtils.setTextOrHide(
            videoModel?.nickname,
            viewBinding.thirdTextView
        )
        SearchDisplayUtils.setTextOrHide(
            videoModel?.videoPublishTimeTitle,
            viewBinding.secondTextView
        )


        viewBinding.circleIconLayout.setUserIconWithIdentity(
            false,
            if (videoModel!!.isStar) 1 else 0,
            videoModel!!.celebrity,
            videoModel!!.mediaLevel,
            false,
            videoModel!!.smallPic
        )

        viewBinding.channelLabel.addTextView(
            videoModel!!.cornerMark,
            viewBinding.root.context.resources.getDimensionPixelOffset(R.dimen.sh40px)
        )

        viewBinding.root.setOnClickListener(ClickProxy { view: View? -> onViewClick(view) })
    }

    fun hideView() {
        ViewUtils.setViewVisibility(viewBinding.root, View.GONE)
    }

    fun parseVideoInfo(content: String, realContentReadOnly: SearchAIAnswerBaseItem?) {
        try {
            // An item that already has the right type is reused as it is. Anything else, including
            // null, falls back to parsing the raw content string.
            if (realContentReadOnly != null && realContentReadOnly is SearchAILeftVideoModel) {
                videoModel = realContentReadOnly as SearchAILeftVideoModel?
                LogUtils.d(tag, "--------onReceiveInfo(): use realContentReadOnly")
            } else {
                videoModel = JSON.parseObject(content, SearchAILeftVideoModel::class.java)
                LogUtils.d(tag, "--------onReceiveInfo(): use parseObject")
            }
        } catch (e: Exception) {
            LogUtils.e(tag, "parserContentJson", e)
        }
    }
}
