package com.sohu.ai.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils

/**
 * Copies text to the system clipboard.
 */
class ClipboardUtils private constructor() {

    /**
     * Puts text on the clipboard and, when given, shows toastText. False when the clipboard
     * could not be reached.
     */
    fun copyText(context: Context, text: String?, toastText: String?): Boolean {
        return try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return false
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
            if (StringUtils.isNotBlank(toastText)) {
                ToastUtils.showToast(context, toastText)
            }
            true
        } catch (e: Exception) {
            LogUtils.e("ClipboardUtils", "copyText", e)
            false
        }
    }

    companion object {
        @JvmStatic
        val instance: ClipboardUtils by lazy { ClipboardUtils() }
    }
}
