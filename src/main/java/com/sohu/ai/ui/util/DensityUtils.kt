package com.sohu.ai.ui.util

import android.content.res.Resources

/**
 * dp / px conversion with the system display density (no Context needed).
 */
object DensityUtils {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * dp to px, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * density + 0.5f).toInt()

    /**
     * Same as [dpToPx].
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    /**
     * px to dp, not rounded.
     */
    @JvmStatic
    fun px2dp(px: Float): Float = px / density

    @JvmStatic
    fun px2dp(px: Int): Float = px2dp(px.toFloat())
}
