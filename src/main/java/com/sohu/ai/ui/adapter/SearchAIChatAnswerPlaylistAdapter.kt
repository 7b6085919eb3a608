/*
 * Builds the cover cards for a playlist list in an AI chat answer, one SearchAIChatPlayList per
 * row. The holder class is picked from the viewType given to the constructor, so every row of one
 * adapter uses the same layout. Both holders bind the same way: pick a cover URL, lay out the
 * corner labels, load the image, then set the title and the video count. recycle drops the bound
 * model so a reused holder keeps no earlier playlist.
 */
package com.sohu.ai.ui.adapter

import com.sohu.ai.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.common.sdk.net.connect.http.ImageRequestManager
import com.facebook.drawee.view.SimpleDraweeView
import com.sohu.ai.models.SearchAIChatPlayList
import com.sohu.ai.mvp.ui.adapter.BaseRecyclerViewAdapter
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.ui.util.DensityUtils
import com.sohu.ai.ui.util.ScreenUtils
import com.sohu.ai.ui.view.ChannelLabelMultipleLimited
import com.sohu.ai.ui.view.NoSpaceTextView
import com.sohu.ai.ui.viewholder.SearchBaseHolder

class SearchAIChatAnswerPlaylistAdapter(
    private val context: Context,
    private var viewType: Int,
) : BaseRecyclerViewAdapter<SearchAIChatPlayList>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // Reads the constructor field and ignores the viewType parameter: 2 gives PlaylistHolder,
        // and 1 or any other value gives VersionedPlaylistHolder.
        val viewHolder = when (this.viewType) {
            2 -> {
                // Inflating with a null root means the layout_ attributes on the item's root view
                // are not applied against the RecyclerView parent.
                PlaylistHolder(LayoutInflater.from(context).inflate(R.layout.item_aichat_playlist, null))
            }

            1 -> {
                VersionedPlaylistHolder(LayoutInflater.from(context).inflate(R.layout.item_aichat_versioned_playlist, null))
            }

            else -> {
                VersionedPlaylistHolder(LayoutInflater.from(context).inflate(R.layout.item_aichat_versioned_playlist, null))
            }
        }


        return viewHolder
    }

    /**
     * Holder used when the adapter's viewType is 2; it can fall back from one cover field to the
     * other.
     */
    private inner class PlaylistHolder(itemView: View) : SearchBaseHolder(itemView) {
        private val cover: SimpleDraweeView
        private val title: NoSpaceTextView
        /**
         * The model bound last; set in bind and cleared in recycle.
         */
        private var playList: SearchAIChatPlayList? = null
        private var labelView: ChannelLabelMultipleLimited? = null
        private var countView: TextView? = null

        init {
            cover = itemView.findViewById<View>(R.id.img_cover) as SimpleDraweeView
            title = itemView.findViewById<View>(R.id.tv_search_main_title) as NoSpaceTextView

            val mBottomView = itemView.findViewById<View>(R.id.bottom_container) as RelativeLayout
            labelView = itemView.findViewById<View>(R.id.tv_item_cover) as ChannelLabelMultipleLimited
            countView = itemView.findViewById<View>(R.id.tv_video_count) as TextView

        }

        /**
         * Only models[0] is read, and a null model leaves the views as they were. The label width
         * is a third of the screen minus 56dp; on a 1080px screen at density 3 that is (1080 -
         * 168) / 3 = 304px.
         */
        override fun bind(vararg models: Any) {
            playList = models[0] as SearchAIChatPlayList?
            playList ?: return

            // This local string hides the cover view field, so the view is reached below as
            // this.cover.
            var cover = ""
            playList?.apply {
                // Prefers coverurlNew, then coverurlNewVer; if both are blank, an empty URL is
                // sent to the image request.
                if (StringUtils.isNotBlank(coverurlNew)) {
                    cover = coverurlNew.toString()
                } else if (StringUtils.isNotBlank(coverurlNewVer)) {
                    cover = coverurlNewVer.toString()
                }
            }
            // 设置角标
            labelView?.addTextViewPlayList(
                playList?.cornerMarkList,
                (ScreenUtils.widthScreenPx(mContext) - DensityUtils.dpToPx(56f)) / 3
            )
            // The first argument is the SimpleDraweeView field and the second is the URL string
            // picked above.
            ImageRequestManager.getInstance().startImageRequest(this.cover, cover)
            // 标题
            title?.setCustomText(
                if (StringUtils.isNotBlank(playList!!.broadListName)) playList!!.broadListName else ""
            )
            // 专题视频数量
            countView!!.text =
                if (playList!!.videoNumber == null || playList!!.videoNumber == 0) "" else "共" + playList!!.videoNumber + "个视频"

        }

        /**
         * Clearing the model after the base cleanup stops a reused holder from keeping the old
         * playlist.
         */
        override fun recycle() {
            super.recycle()
            playList = null
        }

        override fun sendExposeLog(isClick: Boolean) {
            super.sendExposeLog(isClick)
        }
    }

    /**
     * Holder for viewType 1 and every unknown value. It reads only coverurlNewVer and checks the
     * title with isNotEmpty, so a title made only of spaces is still shown.
     */
    private inner class VersionedPlaylistHolder(itemView: View) : SearchBaseHolder(itemView) {
        private val cover: SimpleDraweeView?
        private val title: NoSpaceTextView?
        private var playList: SearchAIChatPlayList? = null
        private var labelView: ChannelLabelMultipleLimited? = null
        private var countView: TextView? = null

        init {
            cover = itemView.findViewById<View>(R.id.img_cover) as SimpleDraweeView
            // The view type is inferred from the nullable NoSpaceTextView field, so no cast is
            // written here.
            title = itemView.findViewById(R.id.tv_search_main_title)

            val mBottomView = itemView.findViewById<View>(R.id.bottom_container) as RelativeLayout
            labelView = itemView.findViewById<View>(R.id.tv_item_cover) as ChannelLabelMultipleLimited
            countView = itemView.findViewById<View>(R.id.tv_video_count) as TextView

        }

        /**
         * The count text is empty when videoNumber is null or 0; otherwise 12 becomes "共12个视频".
         */
        override fun bind(vararg models: Any) {
            playList = models[0] as SearchAIChatPlayList?
            playList ?: return
            var cover = ""
            playList?.apply {
                // There is no fallback to coverurlNew, so a blank coverurlNewVer sends an empty
                // URL.
                if (StringUtils.isNotBlank(coverurlNewVer)) {
                    cover = coverurlNewVer.toString()
                }
            }
            // 设置角标
            labelView?.addTextViewPlayList(
                playList?.cornerMarkList,
                (ScreenUtils
                    .widthScreenPx(mContext) - DensityUtils.dpToPx(56f)) / 3
            )
            ImageRequestManager.getInstance()
                .startImageRequest(this.cover, cover)
            // 标题
            title?.setCustomText(
                if (StringUtils.isNotEmpty(playList!!.broadListName)) playList!!.broadListName else ""
            )
            // 专题视频数量
            countView!!.text =
                if (playList!!.videoNumber == null || playList!!.videoNumber == 0) "" else "共" + playList!!.videoNumber + "个视频"

        }

        /**
         * Same cleanup as PlaylistHolder: the model is dropped after the base recycle runs.
         */
        override fun recycle() {
            super.recycle()
            playList = null
        }

        override fun sendExposeLog(isClick: Boolean) {
            super.sendExposeLog(isClick)

        }
    }
}
