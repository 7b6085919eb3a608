/*
 * Brings the first navigation screen back from a given activity, recording that activity with
 * SessionTracker before starting the intent.
 */
package com.sohu.ai.control.util

import android.app.Activity
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.IntentTools
import com.sohu.ai.system.SessionTracker

class LauncherDisplayUtils {
    companion object {
        /**
         * 重新显示Launcher界面
         */
        fun redisplayLauncher(activity: Activity) {
            // This runs before the start attempt, so the activity stays recorded even if
            // startActivity throws.
            SessionTracker.getInstance().setLastActivity(activity)
            try {
                activity.startActivity(IntentTools.buildFirstNavigationIntent(activity))
            } catch (e: Exception) {
                LogUtils.e("LauncherDisplayUtil", "reDisplayLauncher: ", e)
            }
        }
    }
}
