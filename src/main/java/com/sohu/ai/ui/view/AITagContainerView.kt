/*
 * Draws its horizontal children into an offscreen layer, then masks that layer with a rounded
 * rectangle. It also squares off the inner corners of children's GradientDrawable backgrounds so
 * adjacent tags join flush. `radii` holds the mask's corner radii; `onFinishInflate` rounds the
 * top-right and bottom-left corners by 8dp. `onSizeChanged` sets the layer bounds and rebuilds the
 * clip path that `dispatchDraw` uses. The single-corner setters only change `radii`, so
 * `refreshCornerRadius` (or `setRadii`, which calls it) must follow before the mask changes.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.ui.util.DensityUtils

class AITagContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * 8dp in pixels, computed once when the companion object is first used.
         */
        val defaultCorner8 = DensityUtils.dpToPx(8f)
    }

    /**
     * Eight values in the order used by Path.addRoundRect: x and y radii for top-left, top-right,
     * bottom-right and bottom-left.
     */
    var radii = FloatArray(8)
    /**
     * Layer and mask bounds in the view's own coordinates; empty until the first size change.
     */
    var mLayer = RectF()
    var mAreaRegion = Region()
    var mClipPath = Path()
    var mPaint: Paint = Paint()

    init {
        orientation = HORIZONTAL
        mPaint.color = Color.WHITE
        mPaint.isAntiAlias = true
    }

    /**
     * Only visible TextView children with a GradientDrawable background are adjusted. The index
     * counts visible children only, so hidden ones never count as first or last.
     */
    private fun checkChildCornerRadius() {
        val visibleChildren = getVisibleChildren()
        visibleChildren.forEachIndexed { index, ev ->
            if (ev is TextView) {
                var gdb: GradientDrawable? = null
                ev.background?.let {
                    if (it is GradientDrawable) {
                        gdb = it
                    }
                }
                gdb?.let {
                    checkGradientDrawableRadius(it, index, visibleChildren.size)
                }
            }
        }
    }

    /**
     * Clears the first child's top-right corner and the last child's bottom-left corner. Middle
     * children lose every corner if either of those two is rounded. For example, a first child
     * with all radii 8 becomes [8,8,0,0,8,8,8,8]. With a single visible child, the first branch
     * wins and only its top-right corner is cleared.
     */
    private fun checkGradientDrawableRadius(gb: GradientDrawable, index: Int, size: Int) {
        // GradientDrawable.getCornerRadii exists only from API 24, so older devices keep children
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        try {
            // Null when the drawable has no per-corner radius array, in which case that child is
            // left as it is.
            gb.cornerRadii?.let {
                gb.cornerRadii?.let { floatArray ->
                    if (index == 0) {
                        if (isTopRightNotZero(floatArray)) {
                            floatArray[2] = 0f
                            floatArray[3] = 0f
                            gb.cornerRadii = floatArray
                        }
                    } else if (index == size - 1) {
                        if (isBottomLeftNotZero(floatArray)) {
                            floatArray[6] = 0f
                            floatArray[7] = 0f
                            gb.cornerRadii = floatArray
                        }
                    } else {
                        if (isTopRightNotZero(floatArray) || isBottomLeftNotZero(floatArray)) {
                            floatArray.fill(0f)
                            gb.cornerRadii = floatArray
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.d("AITagContainerView", "getCornerRadii() 出错")
        }
    }

    private fun getVisibleChildren(): List<View> {
        return mutableListOf<View>().apply {
            for (index in 0 until childCount) {
                getChildAt(index)?.let {
                    if (it.visibility == View.VISIBLE) {
                        add(it)
                    }
                }
            }
        }
    }

    private fun isBottomLeftNotZero(floatArray: FloatArray): Boolean {
        // `toInt` truncates, so a radius below one pixel counts as zero.
        return floatArray[6].toInt() != 0 || floatArray[7].toInt() != 0
    }

    private fun isTopRightNotZero(floatArray: FloatArray): Boolean {
        return floatArray[2].toInt() != 0 || floatArray[3].toInt() != 0
    }

    private fun onClipDraw(canvas: Canvas) {
        mPaint.apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        // Up to API 27, DST_IN keeps layer pixels only where the rounded path is painted. Later
        // versions use DST_OUT to erase the full rectangle minus that path. Either way, only the
        // source alpha matters, and children stay visible only inside the rounded shape.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawPath(mClipPath, mPaint)
        } else {
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            var clipPath = Path()
            clipPath.addRect(0f, 0f, mLayer.width(), mLayer.height(), Path.Direction.CW)
            clipPath.op(mClipPath, Path.Op.DIFFERENCE)
            canvas.drawPath(clipPath, mPaint)
        }
    }

    private fun refreshRegion(view: View) {
        // The mask is inset by the padding. For example, 300x100 with 10 padding on each side
        // gives bounds (10,10)-(290,90), so anything drawn in the padding is cut away.
        val right = mLayer.width().toInt()
        val bottom = mLayer.height().toInt()
        val paddingLeft = view.paddingLeft
        val paddingTop = view.paddingTop

        val bounds = RectF().apply {
            left = paddingLeft.toFloat()
            top = paddingTop.toFloat()
            this.right = (right - view.paddingRight).toFloat()
            this.bottom = (bottom - view.paddingBottom).toFloat()
        }

        mClipPath.reset()
        mClipPath.addRoundRect(bounds, radii, Path.Direction.CW)

        val clip = Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
        mAreaRegion.setPath(mClipPath, clip)
    }

    override fun dispatchDraw(canvas: Canvas) {
        try {
            // Children must be drawn into the layer before the mask is applied; `restore` then
            // composites the masked layer onto the canvas.
            canvas.saveLayer(mLayer, null, Canvas.ALL_SAVE_FLAG)
            super.dispatchDraw(canvas)
            onClipDraw(canvas)
            canvas.restore()

        } catch (e: Exception) {
        } catch (error: Error) {

        }
    }

    /**
     * Runs only when the view is inflated from XML; a view built in code keeps all radii at zero
     * unless the setters are used.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        radii[2] = defaultCorner8.toFloat()
        radii[3] = defaultCorner8.toFloat()
        radii[6] = defaultCorner8.toFloat()
        radii[7] = defaultCorner8.toFloat()
        refreshCornerRadius()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Re-checked on each layout because visibility changes can alter which child is first or
        // last.
        checkChildCornerRadius()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        try {
            mLayer.set(0f, 0f, w.toFloat(), h.toFloat())
            refreshCornerRadius()
        } catch (e: Exception) {
            LogUtils.e("StreamTagContainerView onSizeChanged", e)
        }
    }

    /**
     * Fixes the children's backgrounds first, then rebuilds the mask from the current `radii` and
     * `mLayer`.
     */
    fun refreshCornerRadius() {
        checkChildCornerRadius()
        refreshRegion(this)
    }

    /**
     * The corner setters only store values; call `refreshCornerRadius` afterwards for the mask to
     * change.
     */
    fun setBottomLeft(roundCorner: Int) {
        radii[6] = roundCorner.toFloat()
        radii[7] = radii[6]
    }

    fun setBottomRight(roundCorner: Int) {
        radii[4] = roundCorner.toFloat()
        radii[5] = radii[4]
    }

    fun setTopLeft(roundCorner: Int) {
        radii[0] = roundCorner.toFloat()
        radii[1] = radii[0]
    }

    fun setTopRight(roundCorner: Int) {
        radii[2] = roundCorner.toFloat()
        radii[3] = radii[2]
    }

    /**
     * Applies one radius to all four corners, then rebuilds the mask immediately.
     */
    fun setRadii(roundCorner: Int) {
        setTopLeft(roundCorner)
        setTopRight(roundCorner)
        setBottomRight(roundCorner)
        setBottomLeft(roundCorner)
        refreshCornerRadius()
    }
}
