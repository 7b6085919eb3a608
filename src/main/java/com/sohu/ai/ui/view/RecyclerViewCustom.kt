/*
 * Extends RecyclerView to filter move gestures by direction, catch exceptions from touch handling
 * and layout, and zero nested-scroll window offsets when nested scrolling is off. onTouchEvent and
 * onInterceptTouchEvent share the anchor point and the cached scroll-direction flags: each
 * non-move event records the anchor, and each move compares its distance from that anchor against
 * touchSlopRatio. Touch failures, and layout failures outside debug builds, are logged and
 * reported to CrashHandler instead of propagating.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.CrashHandler
import com.sohu.ai.control.exception.DebugLogException

/**
 * 描述:  自定义RecyclerView
 */
class RecyclerViewCustom : RecyclerView {

    /**
     * Each constructor asserts a non-null context, so a null one throws before the view is built.
     */
    constructor(context: Context?) : super(context!!, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    /**
     * Position of the last non-move event (usually the down), so every move's deltas are measured
     * from the gesture start, not from the previous move.
     */
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    /**
     * 滑动方向的判断系数：两个方向位移之比小于该值时，不按当前可滑动方向处理该次滑动
     */
    var touchSlopRatio = 1F
    /**
     * Read from the layout manager on the first move; while both are false they are queried again
     * on every move.
     */
    private var canScrollHorizontally: Boolean = false
    private var canScrollVertically: Boolean = false
     /**
      * True while onLayout runs the parent layout, and also after a debug-build rethrow; other
      * classes can only read it.
      */
     var isIslayouting = false
        private set

    override fun onTouchEvent(e: MotionEvent): Boolean {
        var result = false
        if (e.action == MotionEvent.ACTION_MOVE) {
            if (!canScrollHorizontally && !canScrollVertically) {
                canScrollHorizontally = layoutManager!!.canScrollHorizontally()
                canScrollVertically = layoutManager!!.canScrollVertically()
            }
            // Example with touchSlopRatio 1 on a horizontal list: down at (0,0), move to (10,30)
            // gives 10/30 ≈ 0.33 < 1, so the move is returned as handled without scrolling. With
            // no vertical movement the float division yields Infinity, and with no movement at all
            // NaN, so neither case is swallowed.
            if (canScrollHorizontally && (Math.abs(e.x - lastTouchX) / Math.abs(e.y - lastTouchY)) < touchSlopRatio) {
                return true
            }
            if (canScrollVertically && (Math.abs(e.y - lastTouchY) / Math.abs(e.x - lastTouchX)) < touchSlopRatio) {
                return true
            }
        } else {
            lastTouchX = e.x
            lastTouchY = e.y
        }
        try {
            result = super.onTouchEvent(e)
        } catch (ex: Exception) {
            LogUtils.e(TAG, "onTouchEvent: ", ex)
            var mg = "onTouchEvent :  Exception " + e
            CrashHandler.reportCrash(DebugLogException(" RecyclerViewCustom onTouch", ex))
        }

        return result
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        return super.dispatchTouchEvent(e)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_MOVE) {
            if (!canScrollHorizontally && !canScrollVertically) {
                canScrollHorizontally = layoutManager!!.canScrollHorizontally()
                canScrollVertically = layoutManager!!.canScrollVertically()
            }
            // Same direction test as onTouchEvent, but returning false so an off-axis move is not
            // intercepted and stays with the children.
            if (canScrollHorizontally && (Math.abs(e.x - lastTouchX) / Math.abs(e.y - lastTouchY)) < touchSlopRatio) {
                return false
            }
            if (canScrollVertically && (Math.abs(e.y - lastTouchY) / Math.abs(e.x - lastTouchX)) < touchSlopRatio) {
                return false
            }
        } else {
            lastTouchX = e.x
            lastTouchY = e.y
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        isIslayouting = true

        try {
            super.onLayout(changed, l, t, r, b)

        } catch (e: Exception) {
            // 布局异常：调试包直接抛出，其余情况上报
            LogUtils.e(TAG, "onLayout: ", e)
            // Debug builds rethrow so the error surfaces; otherwise it is reported and the flag is
            // cleared below.
            if (LogUtils.isDebug()) {
                LogUtils.e(TAG, "onLayout: ", e)
                throw e
            }
            var msg = "onLayout :  Exception " + e
            CrashHandler.reportCrash(DebugLogException(" RecyclerViewCustom onLayout ", e))
        }

        isIslayouting = false
    }

    override fun smoothScrollToPosition(position: Int) {
        super.smoothScrollToPosition(position)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        val result = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

        LogUtils.d(TAG, "" + isNestedScrollingEnabled + "  dispatchNestedPreScroll() called with: dx = [" + dx + "], dy = [" + dy + "], consumed = [" + consumed + "], offsetInWindow = [" + offsetInWindow + "]")

        // With nested scrolling disabled, any window offset written by the parent call is zeroed
        // so the caller sees no window movement.
        if (!isNestedScrollingEnabled && (offsetInWindow!![0] != 0 || offsetInWindow[1] != 0)) {
            LogUtils.d(TAG, "dispatchNestedPreScroll: reset offsetInWindow")
            offsetInWindow[0] = 0
            offsetInWindow[1] = 0
        }

        return result
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        val result = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

        LogUtils.d(TAG, "" + isNestedScrollingEnabled + "  dispatchNestedScroll() called with: dxConsumed = [" + dxConsumed + "], dyConsumed = [" + dyConsumed + "], dxUnconsumed = [" + dxUnconsumed + "]," +
                " dyUnconsumed = [" + dyUnconsumed + "], offsetInWindow = [" + offsetInWindow + "]")

        // Same offset reset as dispatchNestedPreScroll, applied after the post-scroll dispatch.
        if (!isNestedScrollingEnabled && (offsetInWindow!![0] != 0 || offsetInWindow[1] != 0)) {
            LogUtils.d(TAG, "dispatchNestedScroll: reset offsetInWindow")
            offsetInWindow[0] = 0
            offsetInWindow[1] = 0
        }
        return result
    }

    override fun smoothScrollBy(dx: Int, dy: Int, interpolator: Interpolator?) {
        super.smoothScrollBy(dx, dy, interpolator)
    }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        super.smoothScrollBy(dx, dy)
    }

    companion object {
        private val TAG = "RecyclerViewCustom"
    }

}
