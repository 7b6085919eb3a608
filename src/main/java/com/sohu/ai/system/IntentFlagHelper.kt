package com.sohu.ai.system

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Subclasses call addNewTaskFlag before starting an activity. A null context or intent leaves the
 * intent unchanged.
 */
abstract class IntentFlagHelper {
    protected fun addNewTaskFlag(context: Context?, intent: Intent?) {
        if (context != null && context !is Activity && intent != null) {
            // Starting an activity from a non-activity context requires a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
