/*
 * Reports whether an activity's navigation bar is visible by finding the decor view child whose
 * resource entry name is navigationBarBackground.
 */
package com.sohu.ai.ui.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.sohu.ai.system.SohuApplication

class NavigationBarUtil {
    companion object {
        fun hasNavigationBar(activity: Activity): Boolean {
            return hasNavigationBarView(activity.window)
        }

        fun hasNavigationBarView(window: Window):Boolean {
            val decorView = window.decorView as ViewGroup
            for (i in 0 until decorView.childCount) {
                val child = decorView.getChildAt(i)
                val id = child.id
                // A visible background still counts as hidden when the decor view has the
                // HIDE_NAVIGATION flag set; without any such child, the result is false.
                if (id != View.NO_ID && "navigationBarBackground" == SohuApplication.getInstance4().resources.getResourceEntryName(id) && child.visibility == View.VISIBLE) {
                    // 导航栏背景可见时，再看是否被隐藏导航栏标志隐藏
                    return decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0 }
            }
            return false
        }
    }
}
