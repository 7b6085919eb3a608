/*
 * Base for ordinary statistics log items: it gathers device, channel, client and launch-tracing
 * values into string fields and turns them into request parameter maps. fillGlobleAppParams sets
 * almost every field, so maps built before it runs carry mostly empty strings. It also merges
 * track_info and launchPath into the memo JSON and copies per-user values from the optional
 * BasicParams. buildParams yields all keys for a single send; for batches the same keys are split
 * into a common map and a specific map. checkifLackParams and resetLeakOfParam tie the record to
 * the statistics uid state in DependUidParamsManager.
 */
package com.sohu.ai.log.statistic.item

import android.content.Context
import android.text.TextUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.channel.PlatformInfo
import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.log.util.BasicParams
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.tracing.UserTracingManager
import com.sohu.sohuvideo.sdk.android.models.Logable
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants
import java.util.LinkedHashMap
import org.json.JSONObject

/**
 * Description: 普通日志数据类
 */
abstract class LogItem(private val params: BasicParams?) : Logable() {

    companion object {
        private const val serialVersionUID = -7766508464112231555L
    }

    var isNewUser: String? = null
    var clientVersion = ""
    var operatingSystem = ""
    var platform = ""
    var partnerNo = ""
    var vChannelid = ""
    var productId = ""
    var deviceId = ""
    var passport = ""
    var hasSim = ""
    var appSession = ""
    var videoId = ""
    var albumId = ""
    var enterId = ""
    var startId = ""
    var globleCategoryCode = ""
    var startTime = ""
    var extraInfo = ""
    var parentActionId = ""
    var livePlayType = ""


    protected var mTkey = ""

    var vtype = ""

    var guid: String? = ""

    var buildNo: String = ""

    var tvId: String = ""

    var abmod: String? = ""
    var appBucket: String? = ""
    var appAbmod: String? = ""
    var launchPath: String? = ""
    var launchID: String? = ""
    var currentActivity: String? = ""
    var previousActivity: String? = ""

    /** 是否是境外版本 "1"境外 "0"境内 */
    var isOverSea: String? = ""

    /**
     * LinkedHashMap keeps the keys in insertion order. The 32 keys here are exactly the union of
     * getBatchSendCommonParams and getBatchSendSpecificParams, so a key added only here is left
     * out of batched sends.
     */
    override fun buildParams(): MutableMap<String, String?> {
        val params = LinkedHashMap<String, String?>()

        params["uid"] = deviceId
        params["tkey"] = getmTkey()
        params["vid"] = videoId
        params["tvid"] = tvId
        params["mtype"] = platform
        params["memo"] = extraInfo

        params["passport"] = passport
        params["ltype"] = livePlayType
        params["cv"] = clientVersion
        params["mos"] = operatingSystem
        params["pro"] = productId
        params["time"] = startTime

        params["channelid"] = partnerNo
        params["vchannelid"] = vChannelid
        params["sim"] = hasSim
        params["playlistid"] = albumId
        params["catecode"] = globleCategoryCode
        params["preid"] = parentActionId

        // isNewUser is assigned only from params in fillGlobleAppParams. With null params, or
        // before filling, it is null and is sent as "0", as on the batch path.
        params["newuser"] = isNewUser ?: "0"
        params["enterid"] = enterId
        params["startid"] = startId
        params["abmod"] = abmod
        params["app_bucket"] = appBucket
        params["app_abmod"] = appAbmod
        params["launchPath"] = launchPath
        params["launchID"] = launchID
        params["currentActivity"] = currentActivity
        params["previousActivity"] = previousActivity
        params["oversea"] = this.isOverSea
        // A null guid is sent as the text "null" through Kotlin's nullable toString, not as a
        // missing value.
        params["guid"] = guid.toString()

        params["build"] = buildNo

        params["app_session"] = appSession
        return params
    }

    fun getmTkey(): String {
        return mTkey
    }

    /**
     * After the base check, a statistics uid that DependUidParamsManager reports as the default
     * sets cause to 1, with a debug log.
     */
    override fun checkifLackParams() {
        super.checkifLackParams()
        if (DependUidParamsManager.getInstance().isDefaultUidForStatistic) {
            LogUtils.d("logableDelayStatistic", "set Cause uid2")
            cause = 1
        }
    }

    /**
     * This overwrites the client, platform, channel, uid and tracing fields on every call.
     * startTime is the exception and is kept when it is already set.
     */
    override fun fillGlobleAppParams(context: Context) {
        clientVersion = DeviceConstants.getAppVersion(context)
        operatingSystem = "2"
        platform = PlatformInfo.getPlatformId()
        partnerNo = SearchSdkConfig.getPartnerNo(context) ?: ""
        vChannelid = SearchSdkConfig.getDeviceSerial(context) ?: ""
        productId = DeviceConstants.getPoid()
        launchPath = UserTracingManager.launchPath.value.toString()
        launchID = UserTracingManager.launchId.toString()
        currentActivity = UserTracingManager.currentActivity
        previousActivity = UserTracingManager.previousActivity
        deviceId = DependUidParamsManager.getInstance().getUidForStatistic()
        //境内/境外版本判断
        isOverSea = if (SearchSdkConfig.isPartnerNoDefault(context)) "1" else "0"
        setmTkey(SearchSdkConfig.getKey2(context))
        buildNo = SearchSdkConfig.getDateString().toString()
        // A blank extraInfo starts a new JSON object; otherwise the existing text is parsed.
        // track_info and launchPath are then put into it, replacing same-named keys. launchPath
        // was assigned above, so the memo gets the current trace value. On a parse error the
        // exception is logged and extraInfo keeps its old text.
        try {
            val jsonObj = if (StringUtils.isBlank(extraInfo)) JSONObject()
            else JSONObject(extraInfo)
            jsonObj.put("track_info", SearchSdkConfig.getDeviceToken(context))
            jsonObj.put("launchPath", launchPath)
            extraInfo = jsonObj.toString()
        } catch (e: Exception) {
            LogUtils.e("logable", e)
        }

        // Passport, enterId, startId, isNewUser, hasSim and appSession are copied only when params
        // is non-null; otherwise they keep their earlier values. If a BasicParams field other than
        // isNewUser is null, toString stores the text "null".
        params?.apply {
            this@LogItem.passport = passport.toString()
            this@LogItem.enterId = enterId.toString()
            this@LogItem.startId = startId.toString()
            this@LogItem.isNewUser = isNewUser
            this@LogItem.hasSim = hasSim.toString()
            this@LogItem.appSession = appSession.toString()
        }
        // The current epoch milliseconds are stamped only when no start time was set beforehand.
        if (TextUtils.isEmpty(startTime)) {
            startTime = System.currentTimeMillis().toString() + ""
        }
    }

    /**
     * This returns the application context from the SohuApplication singleton, not an activity
     * context.
     */
    override fun getContext(): Context {
        return SohuApplication.getInstance4().applicationContext
    }

    /**
     * These 12 keys describe the device, client and session rather than the logged video. Their
     * values match buildParams for the same object.
     */
    override fun getBatchSendCommonParams(): MutableMap<String, String?> {
        val map = LinkedHashMap<String, String?>()
        map["uid"] = deviceId
        map["tkey"] = getmTkey()
        map["mtype"] = platform
        map["passport"] = passport
        map["cv"] = clientVersion
        map["mos"] = operatingSystem
        map["pro"] = productId
        map["channelid"] = partnerNo
        map["vchannelid"] = vChannelid
        map["build"] = buildNo
        map["app_session"] = appSession
        map["oversea"] = isOverSea
        return map
    }

    /**
     * These are the other 20 keys, tied to this item's video, timing, memo, user flags and launch
     * trace.
     */
    override fun getBatchSendSpecificParams(): MutableMap<String, String?> {
        val map = LinkedHashMap<String, String?>()
        map["vid"] = videoId
        map["tvid"] = tvId
        map["memo"] = extraInfo

        map["ltype"] = livePlayType
        map["time"] = (startTime)

        map["sim"] = (hasSim)
        map["playlistid"] = albumId
        map["catecode"] = globleCategoryCode
        map["preid"] = parentActionId

        // As in buildParams, a null isNewUser is sent as "0" here.
        map["newuser"] = isNewUser ?: "0"
        map["enterid"] = enterId
        map["startid"] = startId
        map["abmod"] = abmod
        map["app_bucket"] = appBucket
        map["app_abmod"] = appAbmod
        map["launchPath"] = launchPath
        map["launchID"] = launchID
        map["currentActivity"] = currentActivity
        map["previousActivity"] = previousActivity
        map["guid"] = guid.toString()
        return map
    }

    protected fun getParams(): BasicParams? {
        return params
    }


    /**
     * The statistics uid and the four launch-tracing fields are refreshed from their managers. The
     * launchPath that fillGlobleAppParams wrote into extraInfo is left as it was.
     */
    override fun resetLeakOfParam() {
        super.resetLeakOfParam()
        this.deviceId = DependUidParamsManager.getInstance().getUidForStatistic()
        this.launchPath = UserTracingManager.launchPath.value.toString()
        this.launchID = UserTracingManager.launchId.toString()
        this.currentActivity = UserTracingManager.currentActivity
        this.previousActivity = UserTracingManager.previousActivity
    }

    fun setmTkey(mTkey: String) {
        this.mTkey = mTkey
    }

    /**
     * The number is stored as its decimal text; for example, 2 becomes "2", which both send paths
     * emit as ltype.
     */
    fun setLivePlayType(livePlayType: Int) {
        this.livePlayType = livePlayType.toString() + ""
    }

}
