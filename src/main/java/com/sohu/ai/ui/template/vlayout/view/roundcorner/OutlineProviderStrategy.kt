/*
 * Rounds a container's corners through its view outline, passing four per-corner radii to
 * RoundCornerUtils.clipViewRoundRect. No drawing is done. The outline is rebuilt on a size change
 * with positive dimensions, on each setRadii, and on attach, which first clears the outline of the
 * previous container.
 */
package com.sohu.ai.ui.template.vlayout.view.roundcorner

import android.graphics.Canvas
import android.view.ViewGroup

import com.android.sohu.sdk.common.toolbox.LogUtils

/**
 * 使用ViewOutlineProvider.setRoundRect裁剪圆角，仅api >= 21，4个角的圆角半径一样
 */
class OutlineProviderStrategy(
    private var containerView: ViewGroup,
    private var topLeft: Float,
    private var topRight: Float,
    private var bottomRight: Float,
    private var bottomLeft: Float,
) : RoundCornerStrategy {
    private fun updateCornerView() {
        LogUtils.d("OutlineProviderStrategy", "updateCornerView: topLeft = $topLeft, topRight = $topRight, bottomRight = $bottomRight, bottomLeft = $bottomLeft")
        LogUtils.d("OutlineProviderStrategy", "updateCornerView: containerView wh = ${containerView.width}x${containerView.height}")
        RoundCornerUtils.clipViewRoundRect(containerView, topLeft, topRight, bottomRight, bottomLeft)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A zero or negative size is skipped, because no outline could be computed for it yet.
        if (w > 0 && h > 0) {
            updateCornerView()
        }
    }

    override fun attach(container: ViewGroup?) {
        if (container != null) {
            reset()
            containerView = container
            updateCornerView()
        }
    }

    /**
     * The outline is rebuilt on every call, whatever isNeedRefresh says.
     */
    override fun setRadii(roundRadius: FloatArray, isNeedRefresh: Boolean) {
        // The array holds x/y pairs per corner in the order top-left, top-right, bottom-right,
        // bottom-left; only the x value at indices 0, 2, 4 and 6 is used.
        if (roundRadius.size != 8) {
            throw IllegalArgumentException("Radii array must contain exactly 8 elements.")
        }
        topLeft = roundRadius[0]
        topRight = roundRadius[2]
        bottomRight = roundRadius[4]
        bottomLeft = roundRadius[6]
        updateCornerView()
    }

    override fun beforeDraw(canvas: Canvas?) {}

    override fun afterDraw(canvas: Canvas?) {}

    override fun reset() {
        RoundCornerUtils.resetViewOutline2(containerView)
    }
}
