package com.sohu.ai.system

import android.app.Activity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object FoldingScreenUtils {
    fun updateFoldingTypeFromJava(context: Activity) {
        // Launches on the main dispatcher so Java callers can start the suspending observer
        // without a coroutine scope.
        MainScope().launch {
            FoldingScreenHelper.observeFoldingState(context)
        }
    }

    // True when value equals one entry of the comma-separated list; blank input gives false.
    @JvmStatic
    fun isInCommaList(value: String?, list: String?): Boolean {
        if (value.isNullOrBlank() || list.isNullOrBlank()) return false
        return list.split(",").any { it.trim() == value }
    }
}
