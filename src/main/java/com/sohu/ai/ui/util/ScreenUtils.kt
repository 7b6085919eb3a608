package com.sohu.ai.ui.util

import android.content.Context
import android.content.res.Resources

/**
 * Screen size in pixels.
 */
object ScreenUtils {

    /**
     * Width of the current display in px (falls back to the system metrics without a context).
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return metrics.widthPixels
    }

    /**
     * Same as [getScreenWidth].
     */
    @JvmStatic
    fun widthScreenPx(context: Context?): Int = getScreenWidth(context)
}
