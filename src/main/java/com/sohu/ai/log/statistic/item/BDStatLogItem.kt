/*
 * Core BD statistic item, sent by POST with encryption switched on, that adds key, sim,
 * push-switch, entry and oaid fields to the base map. The constructor fixes partner and sim.
 * fillGlobleAppParams refreshes the other fields without calling the base version, so partner
 * keeps the constructor value and the tkey is derived from it. buildParams includes oaid only when
 * it is not blank. The formal and test URLs are identical.
 */
package com.sohu.ai.log.statistic.item

import android.content.Context
import android.text.TextUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.channel.PlatformInfo
import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.control.util.NotificationUtils
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.enums.OaidUseType
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants

class BDStatLogItem(partner: String?, hasSim: String) : BDLogItem() {
    companion object {
        private const val serialVersionUID: Long = 3871630797243577774L
    }

    var olduid: String = ""
    var oaid: String = ""
    var gentype: String = ""
    var pid: String = ""
    var unittype: String = ""
    var resolution: String = ""  // 分辨率
    var sim: String = ""
    protected var mTkey: String = ""
    var pushswitch: String = "" // 通知栏开关。
    var url: String = ""
    var enterId: String = ""
    var memo: String = ""  // 备注和描述

    init {
        // A null partner throws NullPointerException here, at construction.
        this.partner = partner!!
        this.sim = hasSim
    }

    override fun getPriority() = 0

    override fun buildParams(): MutableMap<String, String> {
        val params = super.buildParams()
        // The tkey is read through getmTkey. pushswitch is sent under the key coreswitch.
        params.put("tkey", getmTkey())
        params.put("sim", sim)
        params.put("olduid", olduid)
        params.put("gentype", gentype)
        params.put("unittype", unittype)
        params.put("resolution", resolution)
        params.put("coreswitch", pushswitch)
        params.put("url", url)
        params.put("enterid", enterId)
        params.put("memo", memo)
        // A blank oaid leaves the key out of the map entirely instead of sending an empty value.
        if(StringUtils.isNotBlank(oaid)){
            params.put("oaid", oaid)
        }
        return params
    }


    /**
     * cv is the app version, so it is empty until fillGlobleAppParams has set sver.
     */
    override fun getCV(context: Context): String {
        return sver
    }

    /**
     * 获取发送日志的描述
     */
    override fun getLogDesc(): String {
        return "核心统计点BD(加密)，用于计算联网"
    }

    /**
     * 是否获取method method 为get
     */
    override fun isGetMethod(): Boolean {
        return false
    }

    /**
     * 是否加密
     */
    override fun isEncrypt(): Boolean {
        return true
    }


    override fun needSendByHeartbeat(): Boolean {
        return true
    }

    /**
     * Repeats the base assignments for poid, plat, sver, api_key, uid and vChannelid. It then adds
     * the partner key, entry id, push switch and oaid.
     */
    override fun fillGlobleAppParams(context: Context) {
        poid = DeviceConstants.getPoid()
        plat = PlatformInfo.getPlatformId()
        sver = DeviceConstants.getAppVersion(context)
        api_key = DeviceConstants.getApiKey()
        uid = DependUidParamsManager.getInstance().getUidForStatistic()
        // Uses the partner set in the constructor, because this method never reassigns it.
        mTkey = SearchSdkConfig.getKeyForPartner(context, partner)

        var enterid = SohuApplication.getInstance4().enterId
        // A null or empty entry id becomes "0". For example, null gives enterId = "0".
        if (TextUtils.isEmpty(enterid)) {
            enterid = "0"
        }
        enterId = enterid

        // "1" when notifications are enabled for the app, otherwise "0".
        pushswitch = if (NotificationUtils.areNotificationsEnabled2(context)) "1" else "0"

        vChannelid = SearchSdkConfig.getDeviceSerial(context) ?: ""

        oaid = DeviceConstants.getOAID(context,OaidUseType.RISK_CONTROL)
    }

    /**
     * Java-style accessor pair for the protected mTkey; buildParams reads the key through this
     * getter.
     */
    fun getmTkey(): String {
        return mTkey
    }

    fun setmTkey(mTkey: String) {
        this.mTkey = mTkey
    }

    override fun buildFormalUrl(): String {
        return "https://stat.videoapp.example/mobile_stat/stat/bdstat.json"
    }

    override fun buildTestUrl(): String {
        return "https://stat.videoapp.example/mobile_stat/stat/bdstat.json"
    }

    override fun toString(): String {
        return "BDStatLogItem: " + hashCode()
    }

}
