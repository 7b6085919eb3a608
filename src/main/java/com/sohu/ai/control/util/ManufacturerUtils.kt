/*
 * Reports whether Build.MANUFACTURER equals "xiaomi", ignoring case.
 */
package com.sohu.ai.control.util

import android.os.Build

object ManufacturerUtils {
    fun isXiaomiDevice(): Boolean {
        return Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
    }
}
