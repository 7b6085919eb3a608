/*
 * Serializable record of user, device and channel identifiers plus a message and a list of exposed
 * items, which ExposeLogItem serializes to JSON. The no-argument constructor leaves every field
 * null. The three-argument one reads all values from global singletons once, at construction, so
 * later changes to those sources do not affect an existing instance.
 */
package com.sohu.ai.log.statistic.item

import android.content.Context
import com.sohu.ai.channel.PlatformInfo
import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.log.util.BasicParamsUtil
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import java.io.Serializable

class ExposeLog : Serializable {
    companion object {
        private const val ATYPE_VALUE = "apps"
    }

    var uid: String? = null
    var atype: String? = null
    var passport: String? = null
    var mtype: String? = null

    //编译版本号
    var cv: String? = null

    // 操作手机/OS，=android
    var mos: String? = null

    var pro: String? = null
    var channelid: String? = null
    var vchannelid: String? = null
    var isOverSea: String? = null
    // 是否有sim卡
    var sim: String? = null
    var enterid: String? = null
    // 启动id
    var startid: String? = null
    var tkey: String? = null
    // 日志内容
    var msg: String? = null

    var vids: MutableList<ExposeLogVariable>? = null

    constructor()

    /**
     * A null context throws NullPointerException at the latest at the partner lookup, where it is
     * asserted non-null.
     */
    constructor(context: Context?, vids: MutableList<ExposeLogVariable>?, msg: String?) {
        uid = DependUidParamsManager.getInstance().getUidForStatistic()
        // atype is always "apps" and mos always "android", regardless of the context.
        atype = ATYPE_VALUE
        passport = SohuUserManager.getInstance().passport
        mtype = PlatformInfo.getPlatformId()
        cv = DeviceConstants.getAppVersion(context)
        mos = "android"
        pro = DeviceConstants.getPoid()
        channelid = SearchSdkConfig.getPartnerNo(context!!)
        vchannelid = SearchSdkConfig.getDeviceSerial(context)
        // "1" when the partner number is the default one, else "0".
        isOverSea = if (SearchSdkConfig.isPartnerNoDefault(context)) "1" else "0"
        sim = BasicParamsUtil.hasSim
        enterid = BasicParamsUtil.enterId
        startid = BasicParamsUtil.getStartId()
        tkey = SearchSdkConfig.getKey2(context)

        this.msg = msg
        // The list is stored by reference, so items added to it later by the caller are still part
        // of this log.
        this.vids = vids
    }
}
