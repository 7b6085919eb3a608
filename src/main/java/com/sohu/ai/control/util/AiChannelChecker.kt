/*
 * Returns true only when the partner number read from the application context equals "2".
 */
package com.sohu.ai.control.util

import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.system.SohuApplication

object AiChannelChecker {
    fun isTargetChannel(): Boolean {
        val context = SohuApplication.getInstance().applicationContext
        return "2" == SearchSdkConfig.getPartnerNo(context)
    }

}
