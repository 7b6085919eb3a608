/*
 * Sends one attention statistic for the current user, writing a debug log line first. It is
 * exposed as a static call for Java callers.
 */
package com.sohu.ai.report

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.log.statistic.item.AttentionLogItem
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager

/**
 * @note 关注相关统计
 */
object AttentionStatistUtil {

    /**
     * 上报关注添加设备数据日志
     */
    @JvmStatic
    fun sendAddDeviceLog() {
        LogUtils.d("AttentionStatistUtil", "sendAttentionAddDeviceDataLog")
        // The passport is read at call time, so the statistic carries whoever is signed in when it
        // is sent.
        val passport = SohuUserManager.getInstance().passport
        StatisticManager.sendStatistic(AttentionLogItem(passport))
    }
}
