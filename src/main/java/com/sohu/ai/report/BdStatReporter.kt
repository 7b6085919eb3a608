/*
 * Builds one BD statistic item from screen size, gen type, API key, partner number and SIM state.
 * It tags the item with a register or non-register code and attaches a JSON memo of tracking data.
 * Callers reach sendBdStat through the lazily created sharedInstance. When the network-access
 * preference allows it, the send moves to a thread-pool task that first swaps in a preset partner
 * number; otherwise the item is sent at once, unchanged.
 */
package com.sohu.ai.report

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.log.statistic.item.BDStatLogItem
import com.sohu.ai.log.util.BasicParamsUtil
import com.sohu.ai.sdk.android.jni.PresetPartnerHelper
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.GuidManager
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.tracing.UserTracingManager
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants

/**
 * @note BD统计上报类
 */
class BdStatReporter private constructor() {

    fun sendBdStat(context: Context?, isRegister: Boolean, sendTrackInfo: Boolean) {
        // A null context ends the call, and nothing is reported.
        context ?: return
        val gentype = "" + DeviceConstants.getGenType()
        val width = DeviceConstants.getScreenWidth(context)
        val height = DeviceConstants.getScreenHeight(context)
        // Width and height are joined with an asterisk; for example, 1080 and 2340 give 1080*2340.
        val resolution = "$width*$height"
        val apiKey = DeviceConstants.getApiKey()
        val isNetworkAccessAllowed =
            AppPrefs.isNetworkAccessAllowed(SohuApplication.getInstance4().applicationContext)
        val partnerNo = SearchSdkConfig.getPartnerNo(context)
        val bdStatLogItem = BDStatLogItem(partnerNo, BasicParamsUtil.hasSim)
        bdStatLogItem.api_key = apiKey
        bdStatLogItem.gentype = gentype
        bdStatLogItem.resolution = resolution
        // A true isRegister selects code 1002, and a false one selects 2004.
        if (isRegister) {
            bdStatLogItem.url = "1002"
        } else {
            bdStatLogItem.url = "2004"
        }
        LogUtils.d("AlarmManagerUtil_BD", "BD url = " + bdStatLogItem.url)
        // Any failure while building the memo is swallowed, which leaves memo unset while the item
        // is still sent.
        try {
            val obj = JSONObject()
            // fakeUid is written only when sendTrackInfo is true; track_info and launchPath are
            // written in both cases.
            if (sendTrackInfo) {
                obj["fakeUid"] = GuidManager.getInstance().guid
            }
            obj["track_info"] = SearchSdkConfig.getDeviceToken(context)
            obj["launchPath"] = UserTracingManager.launchPath.value.toString()
            bdStatLogItem.memo = obj.toJSONString()
        } catch (e: Throwable) {

        }
        // The net-status flag is reset to false before the background send is queued.
        if (isNetworkAccessAllowed) {
            AppPrefs.isNetStatusSet(
                SohuApplication.getInstance4().applicationContext, false
            )
            // 在后台线程替换预置渠道号后再上报
            ThreadPoolManager.getInstance().addNormalTask { sendWithPartnerPreset(context, bdStatLogItem) }
        } else {
            StatisticManager.sendStatistic(bdStatLogItem)
        }
    }

    companion object {
        // 单例
        private var instance: BdStatReporter? = null

        @JvmStatic
        @get:Synchronized
        val sharedInstance: BdStatReporter?
            get() {
                if (instance == null) {
                    instance = BdStatReporter()
                }
                return instance
            }

        /**
         * Mutates the passed item in place: its partner is replaced with the preset partner number
         * looked up from the existing one, and the item is then sent.
         */
        private fun sendWithPartnerPreset(
            context: Context,
            aiInitParams: BDStatLogItem
        ) {
            val partnerNo: String =
                PresetPartnerHelper.getPresetPartnerNo(context, aiInitParams.partner)
            aiInitParams.partner = partnerNo
            StatisticManager.sendStatistic(aiInitParams)
        }
    }
}
