/*
 * Shows a right-aligned row of corner-mark labels that is cut off at a given pixel width. Both
 * public builders clear the row and turn their input into a list of CornerMark labels. They then
 * style, measure and append one NoneSpacingTextView per label while the running width stays below
 * the limit. Corner shapes come from getRightStyleCornerData by position in the list. When a label
 * does not fit, the last appended label is re-rounded as the end of the row and no further labels
 * are tried; with no labels at all, the view hides itself.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.corner.ChannelSkinTools
import com.sohu.ai.corner.CornerMarkUtil
import com.sohu.ai.channel.data.local.CornerData
import com.sohu.ai.models.CornerMark
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore

class ChannelLabelMultipleLimited : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Starts hidden; the builders make it visible only once they have at least one label to show.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = View.GONE
        orientation = HORIZONTAL
        gravity = Gravity.RIGHT or Gravity.TOP
    }

    /**
     * Sum of the measured widths of the labels added so far; reset at the start of each build.
     */
    private var currentWidth = 0
    private var initWidth = 0
    /**
     * lastIndex, lastData and lastTv describe the most recently appended label, so its corners can
     * be redrawn when a later label is cut off.
     */
    private var lastIndex = 0
    private var lastData: CornerMark? = null
    private var lastTv: NoneSpacingTextView? = null
    /**
     * Corner radius handed to getRightStyleCornerData for every label.
     */
    private val dp8 = context.resources.getDimensionPixelOffset(R.dimen.T7)

    private var paddingHor: Int = context.resources.getDimensionPixelOffset(R.dimen.T3)

    /**
     * Each label is one line, ellipsized at the end, 11sp and as tall as the row; the padding is
     * set before measuring, so it counts toward the width limit.
     */
    private fun buildTextView(): NoneSpacingTextView {
        return NoneSpacingTextView(context).apply {
            setPadding(
                paddingHor,
                context.resources.getDimensionPixelOffset(R.dimen.T1),
                paddingHor,
                context.resources.getDimensionPixelOffset(R.dimen.T1)
            )
            maxLines = 1
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * 获取右侧样式圆角半径
     * @param index Int
     * @param totalItems Int
     * @param radius Int
     * @return CornerData
     */
    private fun getRightStyleCornerData(index: Int, totalItems: Int, radius: Int): CornerData {
        // Corners depend only on position: with three labels and radius r, index 0 gets (0, 0, r,
        // 0), index 2 gets (0, r, 0, 0) and index 1 none, while a single label gets (0, r, r, 0).
        return if (totalItems == 1) {//一个角标
            CornerData(0, radius, radius, 0)
        } else {//两个及以上角标
            if (index == 0) {//第一个
                CornerData(0, 0, radius, 0)
            } else if (index == totalItems - 1) {//最后一个
                CornerData(0, radius, 0, 0)
            } else {//中间的：无圆角
                CornerData(0, 0, 0, 0)
            }
        }
    }

    /**
     * Overwrites the colors of the given CornerMark in place, matched on its exact text; type 203
     * labels keep the colors set in addTextView.
     */
    private fun setStyleByContent(data: CornerMark) {
        if (data.type == 203) {
            return
        }
        // Text not listed in any branch falls to the default gradient, so every other label leaves
        // here with both background colors and a text color set.
        when (data.text) {
            "会员", "用券", "付费" -> {
                // Only this group reads its colors from server settings; the other branches use
                // fixed values.
                data.backgroundColorEnd = ServerSettingStore.getInstance().vipCornerColorEnd
                data.backgroundColorStart = ServerSettingStore.getInstance().vipCornerColorStart
                data.textColor = ServerSettingStore.getInstance().vipCornerTextColor
            }
            "专享" -> {
                data.backgroundColorEnd = "#EEB291"
                data.backgroundColorStart = "#F3DBB7"
                data.textColor = "#FFFFFF"
            }
            "小课", "活动", "花絮", "预告" -> {
                data.backgroundColorEnd = "#1AB8C4"
                data.backgroundColorStart = "#1CE5DC"
                data.textColor = "#FFFFFF"
            }
            "全景", "音频" -> {
                data.backgroundColorEnd = "#875FFF"
                data.backgroundColorStart = "#47AEFF"
                data.textColor = "#FFFFFF"
            }
            "独播", "自制", "直播回放", "限免" -> {
                data.backgroundColorEnd = "#FF4C4A"
                data.backgroundColorStart = "#FF9670"
                data.textColor = "#FFFFFF"
            }
            "共创" -> {
                data.backgroundColorEnd = "#FF861B"
                data.backgroundColorStart = "#FFB110"
                data.textColor = "#FFFFFF"
            }
            else -> {
                data.backgroundColorEnd = "#ff2958"
                data.backgroundColorStart = "#fd6b6b"
                data.textColor = "#FFFFFF"
            }
        }
    }

    /**
     * 构建视图
     */
    fun addTextView(cornerMark: CornerMark?, initWidth: Int) {
        // Clearing the children and the width first makes each call rebuild the row from scratch
        // rather than append to it.
        removeAllViews()
        currentWidth = 0
        this.initWidth = initWidth
        val labels = mutableListOf<CornerMark>()

        //拼装tag: 返回的文字不为空且type:203才生效
        val isTagSuit = cornerMark?.type == 203
                && StringUtils.isNotBlank(ServerSettingStore.getInstance().vipLiveLabelText2)
        if (isTagSuit) {
            labels.add(CornerMark().apply {
                type = 203
                text = ServerSettingStore.getInstance().vipLiveLabelText2
                textColor = ServerSettingStore.getInstance().vipLiveLabelTextColor2
                val backgroundColor =
                    ServerSettingStore.getInstance().vipLiveLabelBackgroundColor2?.split(",")
                // The server value is split on commas and used only when it has at least two
                // parts, the first as start and the second as end color; otherwise both stay unset
                // and fall back below.
                if ((backgroundColor?.size ?: 0) >= 2) {
                    backgroundColorStart = backgroundColor?.get(0)
                    backgroundColorEnd = backgroundColor?.get(1)
                }

                // Each color that ChannelSkinTools.isColorFormat rejects is replaced with a fixed
                // default.
                if (!ChannelSkinTools.isColorFormat(textColor)) {
                    textColor = "#FFFFFF"
                }

                if (!ChannelSkinTools.isColorFormat(backgroundColorStart)) {
                    backgroundColorStart = "#F3DBB7"
                }

                if (!ChannelSkinTools.isColorFormat(backgroundColorEnd)) {
                    backgroundColorEnd = "#EEB291"
                }
            })
        }

        val listTexts = cornerMark?.textList
        if (!listTexts.isNullOrEmpty()) {
            for (i in listTexts.indices) {
                val text = listTexts[i]
                if (text.isNullOrBlank()) continue
                // When the tag was added it takes the place of the first text entry: textList [A,
                // B] gives labels [tag, B]. A blank first entry is dropped anyway by the check
                // above.
                if (isTagSuit && i == 0) continue
                labels.add(CornerMark().apply {
                    this.text = listTexts[i]
                })
            }
        }
        // Nothing to show: the row is hidden and stays empty.
        if (labels.isEmpty()) {
            ViewUtils.setViewVisibility(this, View.GONE)
            return
        }
        ViewUtils.setViewVisibility(this, View.VISIBLE)
        val size = labels.size
        for (i in 0 until size) {
            val textView = buildTextView()
            textView.text = labels[i].text
            // Styling mutates only the label objects created above, never the caller's cornerMark.
            setStyleByContent(labels[i])
            ChannelSkinTools.setTextColor(
                textView,
                labels[i].textColor,
                "#FFFFFF"
            );
            // Corners are first chosen as if every label fits, using the full label count.
            ChannelSkinTools.setCornerBackground(
                labels[i].backgroundColorStart,
                labels[i].backgroundColorEnd,
                textView,
                getRightStyleCornerData(
                    i,
                    size, dp8
                ), GradientDrawable.Orientation.LEFT_RIGHT
            )

            // Measuring with UNSPECIFIED specs gives the label's natural width before it is
            // attached to this layout.
            val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            textView.measure(width, height)

            val viewMeasureWidth = textView.measuredWidth
            val totalWidth = currentWidth + viewMeasureWidth
            // The comparison is strict, so a label ending exactly at initWidth is rejected. With
            // initWidth 200 and widths 80, 70 and 60, the first two are added (80, then 150) and
            // the third (210) stops the loop.
            if (totalWidth < initWidth) {
                addView(textView)
                currentWidth = totalWidth
                lastTv = textView
                lastData = labels[i]
                lastIndex = i
            } else {
                // The last added label is redrawn as the end of a row of lastIndex + 1 labels; in
                // the example above, index 1 of 2 takes the last-label corners.
                lastTv?.let { tv ->
                    lastData?.let { data ->
                        ChannelSkinTools.setCornerBackground(
                            data.backgroundColorStart,
                            data.backgroundColorEnd,
                            tv,
                            getRightStyleCornerData(
                                lastIndex,
                                lastIndex + 1,
                                dp8
                            ), GradientDrawable.Orientation.LEFT_RIGHT
                        )
                    }
                }
                // Later labels are not tried, even if they are narrower.
                break
            }
        }
    }

    /**
     * 构建视图
     */
    fun addTextViewPlayList(cornerMarkList: List<CornerMark>?, initWidth: Int) {
        // Same rebuild and fitting as addTextView, but the labels come from
        // CornerMarkUtil.updateCornerList2 and their colors are used as given, without
        // setStyleByContent.
        removeAllViews()
        currentWidth = 0
        this.initWidth = initWidth
        val labels = CornerMarkUtil.updateCornerList2(cornerMarkList)
        if (CollectionUtils.isEmpty(labels)) {
            ViewUtils.setViewVisibility(this, View.GONE)
            return
        }
        ViewUtils.setViewVisibility(this, View.VISIBLE)
        val size = labels!!.size
        for (i in 0 until size) {
            val textView = buildTextView()
            textView.text = labels[i].text
            ChannelSkinTools.setTextColor(
                textView,
                labels[i].textColor,
                "#FFFFFF"
            );
            ChannelSkinTools.setCornerBackground(
                labels[i].backgroundColorStart,
                labels[i].backgroundColorEnd,
                textView,
                getRightStyleCornerData(
                    i,
                    size, dp8
                ), GradientDrawable.Orientation.LEFT_RIGHT
            )

            val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            textView.measure(width, height)
            val viewMeasureWidth = textView.measuredWidth

            val totalWidth = currentWidth + viewMeasureWidth
            // Same strict fit rule and cutoff as in addTextView.
            if (totalWidth < initWidth) {
                addView(textView)
                currentWidth = totalWidth
                lastTv = textView
                lastData = labels[i]
                lastIndex = i
            } else {
                lastTv?.let { tv ->
                    lastData?.let { data ->
                        ChannelSkinTools.setCornerBackground(
                            data.backgroundColorStart,
                            data.backgroundColorEnd,
                            tv,
                            getRightStyleCornerData(
                                lastIndex,
                                lastIndex + 1,
                                dp8
                            ), GradientDrawable.Orientation.LEFT_RIGHT
                        )
                    }
                }
                break
            }
        }
    }
}
