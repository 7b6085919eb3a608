/*
 * Base for statistic log items. It holds the common app, device and channel fields, fills them
 * from global singletons in fillGlobleAppParams, and turns them into an ordered map in buildParams
 * that subclasses extend. All fields stay empty strings until fillGlobleAppParams runs.
 * checkifLackParams marks the item when the statistic uid is still the default, and
 * resetLeakOfParam reads the uid again so a later pass can pick up the current value.
 */
package com.sohu.ai.log.statistic.item

import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.channel.PlatformInfo
import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.models.Logable
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants

abstract class BDLogItem : Logable() {
    companion object {
        private const val serialVersionUID: Long = -7451420278589491675L
    }

    var api_key: String = ""  // app的唯一标识符
    protected var poid: String = ""  // 产品与渠道的相关信息
    var plat: String = "" // 平台id。确定用户所用的硬件和操作系统
    var sver: String = "" // 客户端产品版本
    var partner: String = "" // 合作方id。确定用户的渠道。
    var vChannelid: String = ""
    var uid: String = ""
    var isOverSea: String = ""  // 是否是海外

    override fun buildParams(): MutableMap<String, String> {
        // Insertion order is kept, so uid is always the first key and subclass keys come after the
        // eight base keys.
        val params = LinkedHashMap<String, String>()
        params.put("uid", uid)
        params.put("api_key", api_key)
        params.put("poid", poid)
        params.put("plat", plat)
        params.put("sver", sver)
        params.put("partner", partner)
        // The field names differ from the keys sent: vChannelid goes out as vchannelid and
        // isOverSea as oversea.
        params.put("vchannelid", vChannelid)
        params.put("oversea", isOverSea)
        return params
    }

    override fun checkifLackParams() {
        super.checkifLackParams()
        // This runs after the superclass check, so when the uid is still the default, cause ends
        // up as 0x1 whatever the superclass set.
        if (DependUidParamsManager.getInstance().isDefaultUidForStatistic) {
            LogUtils.d("logableDelayStatistic", "set Cause uid1")
            cause = 0x1
        }
    }


    override fun fillGlobleAppParams(context: Context) {
        uid = DependUidParamsManager.getInstance().getUidForStatistic()
        poid = DeviceConstants.getPoid()
        plat = PlatformInfo.getPlatformId()
        sver = DeviceConstants.getAppVersion(context)
        // The nullable lookups fall back to an empty string, so every value in the built map is
        // non-null.
        partner = SearchSdkConfig.getPartnerNo(context) ?: ""
        vChannelid = SearchSdkConfig.getDeviceSerial(context) ?: ""
        api_key = DeviceConstants.getApiKey()
        // For example, a default partner number gives "1", and any other partner number gives "0".
        isOverSea = if (SearchSdkConfig.isPartnerNoDefault(context)) {
            "1"
        } else {
            "0"
        }
    }

    override fun resetLeakOfParam() {
        super.resetLeakOfParam()
        uid = DependUidParamsManager.getInstance().getUidForStatistic()
    }

    /**
     * Returns the application-wide context from the app singleton, not one supplied by the caller.
     */
    override fun getContext(): Context {
        return SohuApplication.getInstance4().applicationContext
    }
}
