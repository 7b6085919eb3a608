/*
 * Converts the system display density into a scale factor. Densities below 1.5 map to 1. When the
 * first decimal digit is 4 to 7, the whole part plus 0.5 is used. Any other density rounds to the
 * nearest whole number.
 */
package com.sohu.ai.ui.density

import android.content.res.Resources
import kotlin.jvm.JvmStatic
import kotlin.math.floor

/**
 * 根据屏幕密度计算缩放比例
 */
object ScreenDensity {
    /** 屏幕的密度 */
    private val density: Float = Resources.getSystem().displayMetrics.density

    /**
     * @return 缩放比例
     */
    @JvmStatic
    val scale: Float
        get() {
            // 密度小数部分的第一位在 4..7 之间时取 x.5
            var isLargeScreen = false
            val densityStr = density.toString()
            var tail = densityStr.split('.')
                .let { if (it.isNotEmpty()) it[1] else "0" }
            if (tail.isNotEmpty()) {
                // Only the first decimal digit counts: 2.75 gives "7" and scales to 2.5, while
                // 2.875 gives "8" and rint turns it into 3.
                tail = tail.subSequence(0, 1).toString()
                if (tail.toInt() in 4..7) {
                    isLargeScreen = true
                }
            }
            return if (density < 1.5f) {
                1f
            } else if (isLargeScreen) {
                floor(density) + .5f
            } else {
                Math.rint(density.toDouble()).toFloat()
            }
        }
}
