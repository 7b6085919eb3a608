/*
 * Wraps a send-message result with a voice-code flag.
 */
package com.sohu.ai.ui.login.models

import com.sohu.passport.core.beans.DefaultData

data class WrapSendMsgData(
    val result: DefaultData?,
    // 是否是语音验证码
    val voice: Boolean
) {
    /**
     * A null result counts as failure.
     */
    fun isSuccessful(): Boolean {
        return result?.isSuccessful() == true
    }
}
