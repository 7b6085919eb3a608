/*
 * Holds process-wide lookups for the search SDK: partner number, device token, device serial, date
 * string and a generated key. Each is cached in a private field of this object after it is first
 * computed. The partner number comes from PartnerNoProvider and the device values from
 * TrackParamsHelper. The key is built by DCHelper from the platform id, platform code, app
 * version, partner number and uid, so getKey2 depends on getPartnerNo yielding a usable value.
 */
package com.sohu.ai.channel

import android.content.Context
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.preference.TrackParamsHelper
import com.sohu.ai.sdk.android.jni.DCHelper
import com.sohu.sohuvideo.sdk.android.deviceinfo.NewUidTools
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants
import java.text.SimpleDateFormat
import java.util.Date

object SearchSdkConfig {
    /**
     * The caches use different tests for being filled: the key, partner number and date use a
     * not-blank check, while the device token and serial use only a null check.
     */
    private var keyCache: String = ""
    private var partnerNoCache: String? = null
    private var deviceIdCache: String? = null
    private var channelCache: String? = null
    private var dateCache: String? = null

    /**
     * 日期字符串，结果缓存；时间格式为空时按空格式生成
     */
    @JvmStatic
    fun getDateString(): String? {
        if (StringUtils.isNotBlank(dateCache)) {
            return dateCache
        }
        dateCache = ""
        val timeFormat = ""
        if (StringUtils.isBlank(timeFormat)) {
            dateCache = SimpleDateFormat(timeFormat).format(Date(System.currentTimeMillis())).toString()
        }
        return dateCache
    }

    /**
     * 合作渠道号，取不到时为"93"
     */
    @JvmStatic
    fun getPartnerNo(context: Context): String? {
        if (StringUtils.isNotBlank(partnerNoCache)) {
            return partnerNoCache
        }
        partnerNoCache = PartnerNoProvider.outerInstance.getPartnerNo(context)
        // A blank provider result is replaced by "93", so after this line the cache is never blank
        // and later calls return it directly.
        partnerNoCache = if (StringUtils.isNotBlank(partnerNoCache)) partnerNoCache else "93"
        return partnerNoCache
    }

    /**
     * 设备token，结果缓存
     */
    @JvmStatic
    fun getDeviceToken(context: Context): String? {
        if (channelCache != null) {
            return channelCache
        }
        // The value is stored even if empty; only a null result makes the next call ask
        // TrackParamsHelper again.
        channelCache = TrackParamsHelper.getTrackInfo(context)
        return channelCache
    }

    /**
     * 设备号，结果缓存
     */
    @JvmStatic
    fun getDeviceSerial(context: Context): String? {
        if (deviceIdCache != null) {
            return deviceIdCache
        }
        deviceIdCache = TrackParamsHelper.getVchannelId(context)
        return deviceIdCache
    }

    val platform: String
        get() = PlatformInfo.getPlatformId()

    /**
     * 按当前合作渠道号生成key，uid不可用时为空串
     */
    fun getKey2(context: Context): String {
        if (StringUtils.isNotBlank(keyCache)) {
            return keyCache!!
        }
        val uid = NewUidTools.getInstance().getUid(context)
        if (!NewUidTools.isUidAvailable(uid)) {
            // Returning without touching keyCache means a later call retries once a uid becomes
            // available.
            return ""
        }
        // The numeric arguments are parsed from strings: platform "6" becomes 6 and platformCode
        // "90" becomes 90.
        keyCache = DCHelper.getKey(
                context,
                StringUtils.parseIntOrZero(platform),
                StringUtils.parseIntOrZero(platformCode),
                DeviceConstants.getAppVersion(context),
                getPartnerNo(context),
                uid
        )
        return keyCache
    }

    /**
     * 按指定合作渠道号生成key，不缓存
     * @param context
     * @param partnerNo
     * @return
     */
    fun getKeyForPartner(context: Context?, partnerNo: String?): String {
        val uid = NewUidTools.getInstance().getUid(context)
        if (!NewUidTools.isUidAvailable(uid)) {
            return ""
        }
        // Uses the same inputs as getKey2 except for the caller's partnerNo, so keys for other
        // partners never overwrite keyCache.
        return DCHelper.getKey(
                context,
                StringUtils.parseIntOrZero(platform),
                StringUtils.parseIntOrZero(platformCode),
                DeviceConstants.getAppVersion(context),
                partnerNo,
                uid
        )
    }

    /**
     * 渠道号是否为空串
     * @param context
     * @return
     */
    fun isPartnerNoDefault(context: Context): Boolean {
        val partnerNo = getPartnerNo(context)
        return when {
            "" == partnerNo -> true
            "" == partnerNo -> true
            "" == partnerNo -> true
            "" == partnerNo -> true
            else -> false
        }
    }

    val isPlatformFour: Boolean
        get() = platform == "4"

    /**
     * 平台号
     */
    val platformCode: String
        get() = "90"
}
