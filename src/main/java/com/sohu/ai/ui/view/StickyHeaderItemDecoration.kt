package com.sohu.ai.ui.view

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sohu.ai.ui.listener.ItemTouchCallback

/**
 * Pins the header of the group the first visible row belongs to at the top of the list; the next
 * group's header pushes it up as it arrives.
 *
 * The callback answers for the adapter: canSwipe(position) tells whether a row is a header,
 * getSwipeFlags(position) gives the header position of a row's group (-1 for none),
 * getDragFlags(headerPosition) gives the layout of the pinned header and onItemMoved(view,
 * headerPosition) binds the pinned header view.
 *
 * @param topOffset gap in px kept between the list top and the pinned header
 */
class StickyHeaderItemDecoration(
    private val callback: ItemTouchCallback?,
    private val topOffset: Int
) : RecyclerView.ItemDecoration() {

    private var headerView: View? = null
    private var headerLayoutId = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val cb = callback ?: return
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) {
            return
        }
        val headerPosition = cb.getSwipeFlags(topPosition)
        // The top row is the header itself: the list draws it, so no copy is pinned over it.
        if (headerPosition < 0 || headerPosition == topPosition) {
            return
        }
        val header = obtainHeader(parent, cb.getDragFlags(headerPosition)) ?: return
        cb.onItemMoved(header, headerPosition)
        layoutHeader(parent, header)

        val headerBottom = topOffset + header.height
        // The next group's header, once it reaches the pinned one, pushes it up.
        var shift = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position == headerPosition || !cb.canSwipe(position)) {
                continue
            }
            if (child.top in 1 until headerBottom + 1) {
                shift = child.top - headerBottom
                break
            }
        }
        c.save()
        c.translate(parent.paddingLeft.toFloat(), (topOffset + shift).toFloat())
        header.draw(c)
        c.restore()
    }

    private fun obtainHeader(parent: RecyclerView, layoutId: Int): View? {
        if (layoutId == 0) {
            return null
        }
        if (headerView == null || headerLayoutId != layoutId) {
            headerView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            headerLayoutId = layoutId
        }
        return headerView
    }

    private fun layoutHeader(parent: RecyclerView, header: View) {
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val lp = header.layoutParams
        val heightSpec = if (lp != null && lp.height > 0) {
            View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec)
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }
}
