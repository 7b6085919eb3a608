/*
 * Adds section titles to a RecyclerView of PhoneZoneModel rows, keyed on each row's tag.
 * getItemOffsets, onDraw and onDrawOver apply the same position rules: position 0, the row at
 * dauftCount, and any later row whose tag differs from the row before it. getItemOffsets opens a
 * titleHeight gap above those rows, onDraw paints the title inside that gap beneath the children,
 * and onDrawOver paints a pinned title for the first visible row above everything. One Paint and
 * one Rect are shared by every draw call, so each drawing step sets its own color before use.
 */
package com.sohu.ai.ui.view.recyclerview.listeners

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.sohu.sdk.common.toolbox.DisplayUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.models.PhoneZoneModel

/**
 * Reserves a titleHeight gap above position 0, above the first item after the header rows, and
 * above each item whose tag differs from the previous item's, draws the tag in that gap, and
 * pins the first visible item's tag at the top of
 * the list.
 */
class PhoneZoneTitleItemDecoration(private val context: Context, private val mDatas: List<PhoneZoneModel>, private val dauftCount: Int) : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint()
    /**
     * Title height is 47dp in pixels, so on a density-3 screen this is 141 px; every gap, pinned
     * bar and text-centering calculation uses it.
     */
    private val titleHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47f, context.resources.displayMetrics).toInt()
    private val textBounds: Rect = Rect()

    init {
        // textSize is a companion field, so it is shared by all instances and each new decoration
        // overwrites it with 13sp scaled by the current display metrics.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, context.resources.displayMetrics).toInt()
        paint.textSize = textSize.toFloat()
        paint.isAntiAlias = true
    }

    /**
     * Paints into the gap that getItemOffsets reserved, which runs from view.top - topMargin -
     * titleHeight down to view.top - topMargin, so it must only be called for rows that received
     * that gap.
     */
    private fun drawTitle(c: Canvas, left: Int, right: Int, view: View, params: RecyclerView.LayoutParams, position: Int) {
        // 绘制标题背景
        paint.color = Color.WHITE
        c.drawRect(left.toFloat(), (view.top - params.topMargin - titleHeight).toFloat(),
            right.toFloat(), (view.top - params.topMargin).toFloat(), paint)
        
        // 绘制分隔线
        paint.color = Color.parseColor("#FFE6E6E6") // 淡灰色分隔线
        // The divider is stroked along the bottom edge of the gap, where the gap meets the row.
        val dividerHeight = DisplayUtils.dipToPx(context, 0.5f)
        paint.strokeWidth = dividerHeight.toFloat()
        c.drawLine(left.toFloat(), (view.top - params.topMargin).toFloat(),
            right.toFloat(), (view.top - params.topMargin).toFloat(), paint)
        
        // 绘制标题文本
        paint.color = Color.parseColor("#FFA6A6A6") // 接近灰色的标题文字
        // The measured text height sets the baseline: with titleHeight 141 and text height 30, the
        // baseline sits 141/2 - 30/2 = 55 px above the gap bottom, using integer division. The x
        // position uses the row's own left padding, not the parent's.
        paint.getTextBounds(mDatas[position].tag, 0, mDatas[position].tag.length, textBounds)
        c.drawText(mDatas[position].tag, view.paddingLeft.toFloat(),
            (view.top - params.topMargin - (titleHeight / 2 - textBounds.height() / 2)).toFloat(), paint)
    }

    /**
     * Positions below dauftCount, other than 0, get no gap. For example, with dauftCount 3, rows 1
     * and 2 get no gap, rows 0 and 3 do, and row 4 gets one only if its tag differs from row 3's.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position: Int = layoutParams.viewLayoutPosition
        // viewLayoutPosition is -1 for a view with no layout position, and such a view keeps the
        // offsets set by the superclass.
        if (position > -1) {
            if (position == 0) {
                // 第一个是常用地区
                outRect[0, titleHeight, 0] = 0
            } else {
                if (position < dauftCount) {
                    // 不处理头部，不设置padding，使头部控件连续添加
                    outRect[0, 0, 0] = 0
                } else {
                    if (position == dauftCount) {
                        outRect[0, titleHeight, 0] = 0
                    } else {
                        // A null tag never opens a gap, even after a non-null tag.
                        if (mDatas[position].tag != null && mDatas[position].tag != mDatas[position - 1].tag) {
                            outRect[0, titleHeight, 0] = 0
                        } else {
                            // 标题后面的都不设置
                            outRect[0, 0, 0] = 0
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs before the children are drawn, so titles appear only in the uncovered gaps; these
     * branches must match getItemOffsets or titles would be painted under rows.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            if (position > -1) {
                if (position == 0) {
                    drawTitle(c, left, right, view, params, position)
                } else {
                    if (position < dauftCount) {
                        // 头部，不需要绘制
                    } else {
                        // 第一个非header的View或不等于上一个数据的tag，绘制标题
                        if (position == dauftCount) {
                            drawTitle(c, left, right, view, params, position)
                        } else {
                            if (mDatas[position].tag != null && mDatas[position].tag != mDatas[position - 1].tag) {
                                drawTitle(c, left, right, view, params, position)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the children are drawn, so the pinned bar covers content scrolling beneath it;
     * the cast requires a LinearLayoutManager.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val linearLayoutManager: LinearLayoutManager = parent.layoutManager as LinearLayoutManager
        val firstVPos: Int = linearLayoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 when no item is visible, and nothing is drawn in
        // that case.
        if (firstVPos < 0) {
            return
        }
        val headerTag: String? = mDatas[firstVPos].tag
        val firstView: View = parent.findViewHolderForLayoutPosition(firstVPos)!!.itemView
        var reset = false
        // Only when the first visible row is the last one of its tag can the next section's title
        // push the pinned bar upward.
        if (firstVPos + 1 < mDatas.size && headerTag != null && headerTag != mDatas[firstVPos + 1].tag) {
            LogUtils.d("TTT","onDrawOver() called with: c = [" + firstView.top)
            // For example, with titleHeight 141, a row 100 px high at top -20 ends at 80, so the
            // canvas shifts by 80 - 141 = -61 and the bar's bottom stays level with the row's
            // bottom.
            if (firstView.height + firstView.top < titleHeight) {
                c.save()
                c.translate(0f, (firstView.height + firstView.top - titleHeight).toFloat())
                reset = true
            }
        }
        paint.color = Color.parseColor("#ffffff")
        c.drawRect(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat(),
            parent.right.toFloat() - parent.paddingRight, (parent.paddingTop + titleHeight).toFloat(), paint)
        paint.color = Color.parseColor("#666666")
        paint.getTextBounds(headerTag, 0, headerTag!!.length, textBounds)
        var title = headerTag
        if (title == "常") {
            title = "常用地区"
        }
        // The baseline uses the same centering rule as drawTitle, measured from the parent's top
        // padding.
        c.drawText(title, firstView.paddingLeft.toFloat(),
            (parent.paddingTop + titleHeight - (titleHeight / 2 - textBounds.height() / 2)).toFloat(), paint)
        // restore is called only when save was, so the save/restore calls on the canvas stay
        // balanced.
        if (reset) {
            c.restore()
        }
    }

    companion object {
        private var textSize = 0
    }
}
