/*
 * Binds search video results to one of three item layouts in a RecyclerView, and the layout stays
 * fixed for the whole adapter by the view type passed at construction. onCreateViewHolder picks a
 * holder class from that stored type. Each holder's bind takes the first model, loads its cover
 * image, fills the title and adds the corner-mark label. The screen mode is read once, when the
 * adapter is built, and every holder shares it, so the label width of the plain and title cards
 * follows that mode until a new adapter is created. recycle clears each holder's model reference.
 */
package com.sohu.ai.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.common.sdk.net.connect.http.ImageRequestManager
import com.facebook.drawee.view.SimpleDraweeView
import com.sohu.ai.R
import com.sohu.ai.models.SearchAiVideoInfoModel
import com.sohu.ai.mvp.ui.adapter.BaseRecyclerViewAdapter
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenType
import com.sohu.ai.ui.util.DensityUtils
import com.sohu.ai.ui.util.ScreenUtils
import com.sohu.ai.ui.view.ChannelLabelMultipleLimited
import com.sohu.ai.ui.view.NoSpaceTextView
import com.sohu.ai.ui.viewholder.SearchBaseHolder

/**
 * viewType is kept for the adapter's lifetime: 2 selects the title layout, 3 the detail layout,
 * and any other value the plain video layout.
 */
class SearchAIChatAnswerVideoAdapter(context: Context, private var viewType: Int) :
    BaseRecyclerViewAdapter<SearchAiVideoInfoModel>() {

    /**
     * Nullable copy of the constructor context, used only by LayoutInflater.from when holders are
     * created.
     */
    private var context: Context? = context

    //当前屏幕信息
    private val screenHelper = ScreenInfoData()

    //当前屏幕模式
    private var screenType: ScreenType = screenHelper.screenType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // the layout is chosen by the view type given at construction, not by the parameter
        return when (this.viewType) {
            // Each layout is inflated without a parent, so the inflater does not apply the
            // layout_width and layout_height of its root view.
            2 -> SearchVideoTitleHolder(
                LayoutInflater.from(
                    context
                ).inflate(R.layout.view_holder_search_ai_chat_answer_tv2, null)
            )

            3 -> {
                SearchVideoDetailHolder(
                    LayoutInflater.from(
                        context
                    ).inflate(R.layout.view_holder_search_video_detail, null)
                )
            }

            else -> {
                SearchVideoHolder(
                    LayoutInflater.from(
                        context
                    ).inflate(R.layout.view_holder_search_ai_chat_answer_tv, null)
                )
            }
        }
    }

    /**
     * Plain video card with cover, title and corner-mark label; a null or empty name leaves the
     * title as an empty string.
     */
    private inner class SearchVideoHolder(itemView: View) : SearchBaseHolder(itemView) {
        private var video: SearchAiVideoInfoModel? = null
        private val cover: SimpleDraweeView? =
            itemView.findViewById<View>(R.id.drawee_video_cover) as SimpleDraweeView
        private val title: NoSpaceTextView? =
            itemView.findViewById(R.id.tv_search_main_title) as NoSpaceTextView?

        private val labelView: ChannelLabelMultipleLimited? =
            itemView.findViewById(R.id.channel_label_multi_yk) as ChannelLabelMultipleLimited?

        private val layout_root = itemView.findViewById<View>(R.id.layout_root) as RelativeLayout

        @SuppressLint("SetTextI18n")
        override fun bind(vararg models: Any) {
            // bind expects the model as its first argument; an empty argument list or a model of
            // another type throws here.
            video = models[0] as SearchAiVideoInfoModel
            if (null == video) return

            ImageRequestManager.getInstance().startImageRequest(cover, video?.pic)
            if (title != null) {
                title.setCustomText(if (StringUtils.isNotEmpty(video?.name)) video?.name else "")
            }

            // A label is added only when cornerMark is set. Its width in dp divides the screen
            // width, less fixed gaps, into three columns on a normal screen or four otherwise: a
            // 360dp normal screen gives (360 - 56) / 3 = 101, and an 800dp screen in the other
            // mode gives (800 - 64) / 4 = 184.
            video?.cornerMark?.let {
                it?.let { it1 ->
                    val labelWidth = if (screenType == ScreenType.NORMAL_SCREEN) {
                        (DensityUtils.px2dp(ScreenUtils.getScreenWidth(mContext)).toInt() - (8 * 7)) / 3
                    } else (DensityUtils.px2dp(ScreenUtils.getScreenWidth(mContext)).toInt() - (8 * 8)) / 4
                    labelView?.addTextView(it1, labelWidth)
                }
            }
        }

        /**
         * Drops the bound model after the base class has run its own recycling.
         */
        override fun recycle() {
            super.recycle()
            video = null
        }

        /**
         * Exposure logging is left entirely to the base holder.
         */
        override fun sendExposeLog(isClick: Boolean) {
            super.sendExposeLog(isClick)
        }

    }

    /**
     * Title-layout variant of the video card; because it checks isNotBlank, a name made only of
     * whitespace becomes an empty string, while the plain card would show it.
     */
    private inner class SearchVideoTitleHolder(itemView: View) : SearchBaseHolder(itemView) {
        private var video: SearchAiVideoInfoModel? = null
        private val cover: SimpleDraweeView
        private val title: NoSpaceTextView
        private val layout_root: RelativeLayout?
        private val labelView: ChannelLabelMultipleLimited?

        init {
            cover = itemView.findViewById<View>(R.id.drawee_video_cover) as SimpleDraweeView
            title = itemView.findViewById<View>(R.id.tv_search_main_title) as NoSpaceTextView
            labelView =
                itemView.findViewById<View>(R.id.channel_label_multi_yk) as ChannelLabelMultipleLimited?
            layout_root = itemView.findViewById<View>(R.id.layout_root) as RelativeLayout
        }

        @SuppressLint("SetTextI18n")
        override fun bind(vararg models: Any) {
            video = models[0] as SearchAiVideoInfoModel
            if (video == null) return

            ImageRequestManager.getInstance().startImageRequest(cover, video?.pic)

            if (title != null) {
                title.setCustomText(if (StringUtils.isNotBlank(video?.name)) video?.name else "")
            }


            // Same three- or four-column label width as the plain card, with the gap products
            // written out as 56 and 64.
            video?.cornerMark?.let {
                it?.let { it1 ->
                    val labelWidth = if (screenType == ScreenType.NORMAL_SCREEN) {
                        (DensityUtils.px2dp(ScreenUtils.getScreenWidth(mContext)).toInt() - 56) / 3
                    } else (DensityUtils.px2dp(ScreenUtils.getScreenWidth(mContext)).toInt() - 64) / 4
                    labelView?.addTextView(it1, labelWidth)
                }
            }

        }

        override fun recycle() {
            super.recycle()
            video = null
        }

        override fun sendExposeLog(isClick: Boolean) {
            super.sendExposeLog(isClick)
        }
    }

    /**
     * Detail layout that adds a subtitle from videoPublishTimeTitle and does not look up a root
     * layout.
     */
    private inner class SearchVideoDetailHolder(itemView: View) : SearchBaseHolder(itemView) {

        private var video: SearchAiVideoInfoModel? = null
        private val cover: SimpleDraweeView
        private val title: NoSpaceTextView
        private val subtitle: NoSpaceTextView
        private var labelView: ChannelLabelMultipleLimited? = null

        init {
            cover = itemView.findViewById<View>(R.id.drawee_video_cover) as SimpleDraweeView
            title = itemView.findViewById<View>(R.id.tv_search_main_title) as NoSpaceTextView
            subtitle = itemView.findViewById<View>(R.id.tv_search_sub_title) as NoSpaceTextView
            labelView =
                itemView.findViewById<View>(R.id.channel_label_multi_yk) as ChannelLabelMultipleLimited?
        }

        @SuppressLint("SetTextI18n")
        override fun bind(vararg models: Any) {
            video = models[0] as SearchAiVideoInfoModel
            if (video == null) return

            ImageRequestManager.getInstance().startImageRequest(cover, video?.pic)

            this@SearchVideoDetailHolder.title.setCustomText(
                if (StringUtils.isNotBlank(
                        video?.name
                    )
                ) video?.name else ""
            )
            // A null or empty publish time title leaves the subtitle empty, but a whitespace-only
            // one is shown as it is.
            this@SearchVideoDetailHolder.subtitle.setCustomText(
                if (StringUtils.isNotEmpty(
                        video?.videoPublishTimeTitle
                    )
                ) video?.videoPublishTimeTitle else ""
            )
            if (labelView != null) {
                // Unlike the other two holders, the label gets a fixed width of 150dp converted to
                // pixels whatever the screen mode, and addTextView is called even when cornerMark
                // is null.
                labelView!!.addTextView(video?.cornerMark, DensityUtils.dp2px(150f))
            }
        }

        override fun recycle() {
            super.recycle()
            video = null
        }

        override fun sendExposeLog(isClick: Boolean) {
            super.sendExposeLog(isClick)
        }


    }

}
