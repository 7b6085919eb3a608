/*
 * Decides whether a bottom navigation bar is showing by comparing the display's real height with
 * the app's usable height plus the navigation bar height.
 */
package com.sohu.ai.ui.util

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.sohu.sohuvideo.sdk.android.tools.StatusBarUtils

object DisplayUtil {
    @Suppress("DEPRECATION")
    fun isNavigationBarShown(context: Context?): Boolean {
        val vp: Point?
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val display: Display? = windowManager?.defaultDisplay
        vp = Point()
        display?.getRealSize(vp) //获取屏幕实际的尺寸

        //正常显示时
        // 屏幕实际高度 ＝ 应用显示内容高度 ＋ 底部虚拟按键栏高度
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics) //应用显示内容的实际尺寸，不含虚拟按键栏的尺寸
        val navigationBarHeight =
            StatusBarUtils.getNavigationBarHeight(context)

        // With a real height of 2400, a usable height of 2270 and a bar of 130, the sum is 2400 <=
        // 2400, so the bar counts as shown.
        return outMetrics.heightPixels + navigationBarHeight <= vp.y
    }
}
