/*
 * Clips a view through its outline, which takes one radius for all corners. Corners that should
 * stay square are pushed outside the view by that radius, so only the rounded corners show.
 * clipViewRoundRect turns down radius sets it cannot express and clears the outline for them.
 * Otherwise it installs a provider that, on each outline query, caps the radii by the view's
 * shorter edge and builds the expanded rectangle. resetViewOutline2 turns the clipping off.
 */
package com.sohu.ai.ui.template.vlayout.view.roundcorner

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import com.android.sohu.sdk.common.toolbox.LogUtils

import kotlin.math.min

object RoundCornerUtils {
    fun clipViewRoundRect(
        view: View,
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        val maxRadius = maxOf(topLeft, topRight, bottomRight, bottomLeft)
        LogUtils.d("RoundCornerUtils", "clipViewRoundRect: maxRadius = $maxRadius")
        if (maxRadius <= 0) {
            LogUtils.d("RoundCornerUtils", "clipViewRoundRect: maxRadius <= 0, skipping clipping")
            resetViewOutline2(view)
            return
        }
        // A zero corner facing a rounded diagonal pair cannot be produced by shifting edges. For
        // example, radii (0, 8, 8, 8) match here and clear the outline.
        if ((topLeft <= 0 || bottomRight <= 0) && (topRight > 0 && bottomLeft > 0)) {
            LogUtils.d("RoundCornerUtils", "clipViewRoundRect: 左上或右下圆角半径<=0, 但右上和左下圆角半径>0，skipping clipping")
            resetViewOutline2(view)
            return
        }
        // This is the mirror case, e.g. (8, 0, 8, 8).
        if ((topRight <= 0 || bottomLeft <= 0) && (topLeft > 0 && bottomRight > 0)) {
            LogUtils.d("RoundCornerUtils", "clipViewRoundRect: 右上或左下圆角半径<=0, 但左上和右下圆角半径>0，skipping clipping")
            resetViewOutline2(view)
            return
        }
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val width = view.width
                val height = view.height
                if (width > 0 && height > 0) {
                    LogUtils.d("RoundCornerUtils", "getOutline: view wh = ${width}x$height")
                    var left = 0
                    var top = 0
                    var right = width
                    var bottom = height
                    val minEdge = min(width, height)  // 获取最小边
                    var clipTopLeft = topLeft
                    var clipTopRight = topRight
                    var clipBottomRight = bottomRight
                    var clipBottomLeft = bottomLeft
                    var nonZeroRadiusCount =
                        (if (clipTopLeft > 0) 1 else 0) +
                                (if (clipTopRight > 0) 1 else 0) +
                                (if (clipBottomRight > 0) 1 else 0) +
                                (if (clipBottomLeft > 0) 1 else 0)
                    // A single rounded corner may reach the full short edge, because the rect
                    // grows on the other sides; otherwise the cap is half. For example, 100x60
                    // with radii (40, 40, 0, 0) caps both corners at 30.
                    val maxRadiusWrap = if (nonZeroRadiusCount == 1) {
                        minEdge.toFloat()
                    } else {
                        minEdge / 2.0f
                    }
                    // 圆角超过允许的最大值时，按最大值截断
                    if (minEdge > 0 && maxRadius > maxRadiusWrap) {
                        LogUtils.e(
                            "RoundCornerUtils",
                            "getOutline: maxRadius $maxRadius exceeds half of the minimum edge $minEdge, limiting to half of the minimum edge."
                        )
                        clipTopLeft = min(topLeft, maxRadiusWrap)
                        clipTopRight = min(topRight, maxRadiusWrap)
                        clipBottomRight = min(bottomRight, maxRadiusWrap)
                        clipBottomLeft = min(bottomLeft, maxRadiusWrap)
                    }
                    // One radius serves every corner, so a smaller non-zero corner is drawn at the
                    // largest capped value.
                    val radius = maxOf(clipTopLeft, clipTopRight, clipBottomRight, clipBottomLeft)
                    LogUtils.d("RoundCornerUtils", "getOutline: radius = $radius, maxRadius = $maxRadius, minEdge = $minEdge")
                    LogUtils.d("RoundCornerUtils", "getOutline: clipTopLeft = $clipTopLeft, clipTopRight = $clipTopRight, clipBottomRight = $clipBottomRight, clipBottomLeft = $clipBottomLeft")
                    // The rect edges are moved by the radius around each zero corner. For example,
                    // radii (0, 0, 16, 16) give top = -16, so only the bottom is rounded. Radii
                    // (16, 0, 0, 0) give (0, 0, w+16, h+16), so only the top-left is rounded.
                    if (clipTopLeft <= 0) {  // 如果左上圆角半径为0
                        if (clipTopRight <= 0) {  // 如果右上圆角半径也为0
                            top = -radius.toInt()
                        } else {
                            left = -radius.toInt()
                            top = 0
                        }
                    }
                    if (clipBottomRight <= 0) {  // 如果右下圆角半径为0
                        if (clipTopRight <= 0) {  // 如果右上圆角半径也为0
                            right = radius.toInt() + width
                            bottom = height
                        } else {
                            bottom = radius.toInt() + height
                            right = width
                        }
                    }
                    if (clipTopRight <= 0) {  // 如果右上圆角半径为0
                        if (clipTopLeft <= 0) {  // 如果左上圆角半径也为0
                            top = -radius.toInt()
                        } else {
                            right = width + radius.toInt()
                        }
                    }
                    if (clipBottomLeft <= 0) {  // 如果左下圆角半径为0
                        if (clipTopLeft <= 0) {  // 如果左上圆角半径也为0
                            left = -radius.toInt()
                        } else {
                            bottom = height + radius.toInt()
                        }
                    }
                    LogUtils.d("RoundCornerUtils", "getOutline: left $left, top $top, right $right, bottom $bottom, radius $radius")
                    outline.setRoundRect(left, top, right, bottom, radius)
                } else {
                    // The outline is left unset for this query when the view has no size.
                    LogUtils.d("RoundCornerUtils", "getOutline: view width or height <= 0, skipping clipping")
                }
            }
        }
        // Without clipToOutline, the outline would not clip the view's drawing.
        view.clipToOutline = true
    }

    /**
     * Clipping is turned off and the provider is removed; clearing only one of the two would leave
     * the old shape or clipping active.
     */
    fun resetViewOutline2(view: View) {
        LogUtils.d("RoundCornerUtils", "resetViewOutline() called with: view = $view")
        view.clipToOutline = false
        view.outlineProvider = null
    }
}
