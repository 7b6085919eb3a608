/*
 * Reads whether the app may show notifications, through NotificationManagerCompat.
 */
package com.sohu.ai.control.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationUtils {
    fun areNotificationsEnabled2(context: Context): Boolean {
        // Stays false when the lookup throws, so an error reads as notifications disabled.
        var enabled = false
        try {
            val manager = NotificationManagerCompat.from(context)
            enabled = manager.areNotificationsEnabled()
        } catch (ignored: Exception) {
        }
        return enabled
    }
}
